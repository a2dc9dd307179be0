package com.fenrofen.domain.usecase.common.playerManager

import android.content.Context

import com.alrarix.models.TimerValue

/**
 * A timer choice is identified only by its Long time, which is the value that saveTimeSelected
 * stores and getCurrentValue returns. The off and end-of-episode options use reserved time values,
 * so any other option must avoid them or it will be read back as one of those two.
 */
interface PlayerMusicManagerUseCaseTimer {
    /**
     * Gets the TimerValue argument for the timer off option.
     * @return A TimerValue object with the specified time and label for the timer off option.
     */
    fun getTimerOff(): TimerValue

    /**
     * Gets the TimerValue argument for the timer end episode option.
     * @return A TimerValue object with the specified time and label for the timer end episode option.
     */
    fun getTimerEndEpisode(): TimerValue


    /**
     * Deletes the time selected by the user.
     * @param context The context used to remove the time selected by the user.
     */
    fun deleteTimeSelected(context: Context)

    /**
     * Gets the current value of the timer alert configuration.
     * @param context The context used to retrieve the current value of the timer alert configuration.
     * @return The current value of the timer alert configuration as a Long, or 0 if it is not set.
     */
    fun getCurrentValue(context: Context): Long

    /**
     * Saves the selected timer value.
     * @param context The context used to save the selected timer value.
     * @param timerValue Timer value to save.
     */
    fun saveTimeSelected(context: Context, timerValue: TimerValue)

    /**
     * Updates the player status based on the specified timer value.
     * @param timerValue Timer value to use for updating the player status.
     */
    fun updatePlayerStatus(timerValue: TimerValue)
}
