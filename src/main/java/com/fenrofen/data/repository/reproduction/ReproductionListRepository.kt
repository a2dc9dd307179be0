/*
 * Contract for reading and driving the player's current queue: the track list and position,
 * podcast or predictive playlist state, reordering, removal, position-based playback, and the
 * stored autoplay setting.
 */
package com.fenrofen.data.repository.reproduction

import android.content.Context
import com.alrarix.models.Podcast
import com.alrarix.models.TrackVO

interface ReproductionListRepository {
    fun getAutoPlayStatus(context: Context): Boolean
    fun getCurrentPodcast(): Podcast
    fun getCurrentReproductionList(): MutableList<TrackVO>
    fun getReproductionListPosition(): Int
    fun isLastSong(): Boolean
    fun isPodcastPlaying(): Boolean
    fun isPredictivePlaylist(): Boolean
    fun moveMedia(from: Int, to: Int)
    fun playFromPosition(position: Int)
    fun playPodcastFromPosition(podcast: Podcast, position: Int)
    fun releasePlayer()
    fun removeFromPositions(positions: List<Int>)
    fun setAutoPlayStatus(context: Context, status: Boolean)
    fun setPlayerAutoPlay(value: Boolean)
    fun stop()
}
