/*
 * Holds a speed button's state and derives its color.
 */
package com.fenrofen.entity.player

import androidx.compose.ui.graphics.Color

import com.fenrofen.ui.designtokens.StyleDictionaryColor

data class SpeedMediaButton(
	var speed: Float = 0.0f,
	var mediaButtonInteraction: MediaButtonInteraction,
) {

	fun getColor() : Color{
		// Unless disabled, only a speed of exactly 1f gets the neutral color; any other speed,
		// such as 1.5f or the 0f default, gets the brand color.
		return if(mediaButtonInteraction != MediaButtonInteraction.Disable){
			if(speed == 1f){
				StyleDictionaryColor.color_neutral_cero
			}else{
				StyleDictionaryColor.color_brand_primary_medium
			}
		}else{
			mediaButtonInteraction.color
		}
	}
}
