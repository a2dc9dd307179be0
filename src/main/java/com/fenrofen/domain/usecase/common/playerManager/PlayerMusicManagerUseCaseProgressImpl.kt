/*
 * Saves and broadcasts podcast progress at intervals and converts progress and duration into
 * display strings and slider fractions; only updatePodcastProgress and resetMetrics share the
 * metricsPlaytime counter.
 */
package com.fenrofen.domain.usecase.common.playerManager

import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.Episode
import com.alrarix.playermanager.interfaces.MediaInfo
import com.alrarix.playermanager.utils.Utils
import com.draralor.imk.events.BusProvider
import com.draralor.imk.events.SeekChange

import javax.inject.Inject

class PlayerMusicManagerUseCaseProgressImpl @Inject constructor(
    val pm: PlayerMusicManager,
) : PlayerMusicManagerUseCaseProgress {

    companion object {
        const val METRICS_UPDATE_TIME = 60000 // in milliseconds
    }

    private var metricsPlaytime: Int = 0

    /** Updates the progress of a podcast, including live metrics */
    override fun updatePodcastProgress(mediaItem: MediaInfo?, progress: Long, duration: Long) {
        // Null items and mediaTypes other than 3 are ignored; type 3 items are cast to Episode.
        if (mediaItem?.mediaType != 3) return
        // Saves on the first call, then when the counter, raised 800 per call, reaches 60000:
        // calls 1, 76, 151 and so on.
        if (metricsPlaytime == 0 || metricsPlaytime >= METRICS_UPDATE_TIME) {
            pm.saveLastPositionPodcast(mediaItem as Episode, progress)
            BusProvider.getInstance().post(SeekChange(mediaItem.getId(), duration, progress))
            metricsPlaytime = 0
        }
        metricsPlaytime += 800
    }

    /** Formats and returns the progress elapsed */
    override fun formatTimeElapsed(progress: Long): String {
        return String.format("%s", Utils.stringForTime(progress))
    }

    /** Formats and returns the remaining time */
    override fun formatTimeLeft(progress: Long, duration: Long): String {
        val left = duration - progress
        return String.format("-%s", Utils.stringForTime(left))
    }

    /** Calculates and returns the progress percentage */
    override fun getPercentage(progress: Long, duration: Long): Float {
        // A non-positive duration returns 0 instead of dividing; e.g. 30000 of 120000 gives 0.25.
        return if (duration > 0) progress.toFloat() / duration else 0f
    }

    /** Returns the progress by percentage */
    override fun getProgressByPercentage(sliderValue: Float, duration: Long): Long {
        // Inverse of getPercentage, truncated toward zero; e.g. 0.25 of 120000 gives 30000.
        return (sliderValue * duration).toLong()
    }

    override fun resetMetrics() {
        metricsPlaytime = 0
    }
}
