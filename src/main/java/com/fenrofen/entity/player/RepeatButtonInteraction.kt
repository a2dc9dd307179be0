/*
 * Maps each repeat-button state to a drawable resource id, exposed through the shared icon
 * property of a sealed interface.
 */
package com.fenrofen.entity.player

import com.draralor.imk.lib.R

sealed interface RepeatButtonInteraction{
	val icon: Int


	object RepeatOne : RepeatButtonInteraction{
		override val icon: Int
			get() = R.drawable.pm_repeat_one_svg
	}

	object RepeatOff : RepeatButtonInteraction{
		override val icon: Int
			get() = R.drawable.pm_repeat_svg
	}

	object RepeatAll : RepeatButtonInteraction{
		override val icon: Int
			get() = R.drawable.pm_repeat_active_svg
	}

	/**
	 * RepeatDisable has its own disabled icon, separate from RepeatOff.
	 */
	object RepeatDisable : RepeatButtonInteraction{
		override val icon: Int
			get() = R.drawable.pm_repeat_disabled_svg
	}
}
