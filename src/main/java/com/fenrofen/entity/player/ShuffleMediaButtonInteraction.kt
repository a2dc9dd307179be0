/*
 * Maps each shuffle-button state to a design-token color, exposed through the shared color
 * property of a sealed interface.
 */
package com.fenrofen.entity.player

import androidx.compose.ui.graphics.Color

import com.fenrofen.ui.designtokens.StyleDictionaryColor

sealed interface ShuffleMediaButtonInteraction{
	val color: Color

	object Disable : ShuffleMediaButtonInteraction{
		override val color: Color
			get() = StyleDictionaryColor.color_neutral_quinientos
	}

	/**
	 * Hidden uses the same color as Disable, so callers tell them apart only by which object they
	 * match.
	 */
	object Hidden : ShuffleMediaButtonInteraction{
		override val color: Color
			get() = StyleDictionaryColor.color_neutral_quinientos
	}

	object Deselected : ShuffleMediaButtonInteraction{
		override val color: Color
			get() = StyleDictionaryColor.color_neutral_cero
	}

	object Selected : ShuffleMediaButtonInteraction{
		override val color: Color
			get() = StyleDictionaryColor.color_brand_primary_medium
	}

	/**
	 * FreeUser uses the same color as Selected.
	 */
	object FreeUser : ShuffleMediaButtonInteraction{
		override val color: Color
			get() = StyleDictionaryColor.color_brand_primary_medium
	}
}
