/*
 * Models the selected timer: three cases wrap a TimerValue and can be built only inside this
 * module, while None carries nothing.
 */
package com.fenrofen.entity.player

import com.alrarix.models.TimerValue

sealed interface TimerSelected{
	data class Timer internal constructor(val timerValue: TimerValue): TimerSelected
	data class TimerEndEpisode internal constructor(val timerValue: TimerValue): TimerSelected
	data class TimerOff internal constructor(val timerValue: TimerValue): TimerSelected
	object None: TimerSelected
}
