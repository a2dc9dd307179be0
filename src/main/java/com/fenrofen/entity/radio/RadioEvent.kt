/*
 * Carries a radio id with an icon and tint, defaulting to an empty id, the pm_radio_svg drawable
 * and the color_neutral_cero design-token color.
 */
package com.fenrofen.entity.radio

import androidx.compose.ui.graphics.Color
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.draralor.imk.lib.R

data class RadioEvent(
    val radioId: String = "",
    val iconId: Int = R.drawable.pm_radio_svg,
    val tintColor: Color = StyleDictionaryColor.color_neutral_cero
)
