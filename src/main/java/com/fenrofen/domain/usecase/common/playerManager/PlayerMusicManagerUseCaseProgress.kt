/*
 * Declares podcast progress saving, time text, percentage and slider-to-position conversions for
 * the player UI, and a reset for progress metrics.
 */
package com.fenrofen.domain.usecase.common.playerManager

import com.alrarix.playermanager.interfaces.MediaInfo

interface PlayerMusicManagerUseCaseProgress {
    fun updatePodcastProgress(mediaItem: MediaInfo?, progress: Long, duration: Long)
    fun formatTimeElapsed(progress: Long): String
    fun formatTimeLeft(progress: Long, duration: Long): String
    fun getPercentage(progress: Long, duration: Long): Float
    fun getProgressByPercentage(sliderValue: Float, duration: Long): Long
    fun resetMetrics()
}
