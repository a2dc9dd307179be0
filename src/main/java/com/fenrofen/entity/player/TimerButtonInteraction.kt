/*
 * Maps each timer-button state to a drawable resource id through the shared icon property of a
 * sealed interface.
 */
package com.fenrofen.entity.player

import com.draralor.imk.lib.R

sealed interface TimerButtonInteraction{

	val icon: Int

	object Disable: TimerButtonInteraction{
		override val icon: Int
			get() = R.drawable.pm_ic_timer_disable
	}

	object Deselected: TimerButtonInteraction{
		override val icon: Int
			get() = R.drawable.pm_ic_timer
	}

	object Selected: TimerButtonInteraction{
		override val icon: Int
			get() = R.drawable.pm_ic_timer_enable
	}
}
