/*
 * Defines the queue screen's contract. It listens to the player manager and exposes the current
 * queue as a StateFlow. It exposes the playlist and episode rows as Compose State, each row a map
 * from String to a track or episode. It accepts user actions such as clicks, moves, removals and
 * autoplay toggles.
 */
package com.fenrofen.domain.queue

import android.content.Context
import androidx.compose.runtime.State
import com.alrarix.models.Episode
import com.alrarix.models.TrackVO
import com.alrarix.playermanager.PlayerManager
import com.fenrofen.entity.queue.Queue
import com.fenrofen.entity.queue.QueueViewConfig
import kotlinx.coroutines.flow.StateFlow

interface PlayerQueueUseCase : PlayerManager.PlayerManagerListener {
    val queue: StateFlow<Queue>
    val queuePlaylist: State<List<Map<String, TrackVO>>>
    val queueEpisodes: State<List<Map<String, Episode>>>
    /**
     * A var of a mutable list, so callers can both edit the keys in place and replace the list.
     */
    var itemKeys: MutableList<String>

    fun initialize(context: Context): QueueViewConfig
    fun onAutoPlaySwitched(context: Context, autoplayValue: Boolean)
    fun onDestroyQueue()
    fun onEpisodeClick(position: Int)
    /**
     * This and onKeyRemoval are the only suspending actions, so callers need a coroutine to invoke
     * them.
     */
    suspend fun onKeyAddition(key: String)
    suspend fun onKeyRemoval(position: Int)
    fun onMediaMoved(from: Int, to: Int)
    fun onMoveEpisode(from: Int, to: Int)
    fun onMoveTrack(from: Int, to: Int)
    fun onRemoveEpisode(position: Int)
    fun onRemoveTrack(position: Int)
    fun onTrackClick(position: Int, key: String)
    fun releasePlayer()
    fun isPremiumAccount(): Boolean
}
