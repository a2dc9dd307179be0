/*
 * Media button states, each giving its display color from design tokens through a getter that is
 * evaluated on every read.
 */
package com.fenrofen.entity.player

import androidx.compose.ui.graphics.Color
import com.fenrofen.ui.designtokens.StyleDictionaryColor

sealed interface MediaButtonInteraction {
    val color: Color

    object Selected : MediaButtonInteraction {
        override val color: Color
            get() = StyleDictionaryColor.color_brand_primary_medium
    }

    object Deselected : MediaButtonInteraction {
        override val color: Color
            get() = StyleDictionaryColor.color_neutral_cero
    }

    /**
     * Disable and Hidden return the same token, so color alone cannot tell them apart.
     */
    object Disable : MediaButtonInteraction {
        override val color: Color
            get() = StyleDictionaryColor.color_neutral_quinientos
    }

    object Hidden : MediaButtonInteraction {
        override val color: Color
            get() = StyleDictionaryColor.color_neutral_quinientos
    }
}
