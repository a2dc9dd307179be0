/*
 * Turns the player manager's listener callbacks into a cold Flow of PlayerCallbackFlow values.
 * Each collection builds one anonymous listener whose callbacks wrap their arguments in the
 * matching PlayerCallbackFlow case and push it into the channel. The listener is registered when
 * collection starts and removed when the collector is cancelled or completes, so events only flow
 * while someone collects.
 */
package com.fenrofen.domain.usecase.common.playerManager

import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.PlaylistVO
import com.alrarix.playermanager.PlayerManager
import com.alrarix.playermanager.interfaces.MediaInfo
import com.fenrofen.entity.player.PlayerCallbackFlow
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class PlayerMusicManagerUseCaseCallbackImpl @Inject constructor(val playerMusicManager: PlayerMusicManager) :
    PlayerMusicManagerUseCaseCallback {
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun playerListener(): Flow<PlayerCallbackFlow> = callbackFlow {
        object : PlayerManager.PlayerManagerListener {
            override fun onMediaChange(mediaInfo: MediaInfo?, playbackType: Int) {
                trySend(PlayerCallbackFlow.MediaChange(mediaInfo, playbackType))
            }

            override fun onPlayerChange(playerType: Int, mediaInfo: MediaInfo?) {
                trySend(PlayerCallbackFlow.PlayerChange(playerType, mediaInfo))
            }

            override fun onPlaybackStateChange(state: Int) {
                trySend(PlayerCallbackFlow.PlaybackStateChange(state))
            }

            override fun onProgress(duration: Long, position: Long) {
                trySend(PlayerCallbackFlow.Progress(duration, position))
            }

            override fun onListChange(mediaList: List<MediaInfo>?, changeType: Int, force: Boolean) {
                trySend(PlayerCallbackFlow.ListChange(mediaList, changeType, force))
            }

            override fun onCastSessionAvailable() {
                trySend(PlayerCallbackFlow.CastSessionAvailable)
            }

            override fun onCastSessionUnavailable() {
                trySend(PlayerCallbackFlow.CastSessionUnavailable)
            }

            override fun onCastSessionStartFailed() {
                trySend(PlayerCallbackFlow.CastSessionStartFailed)
            }

            override fun onRelease() {
                trySend(PlayerCallbackFlow.Release)
            }

            override fun onIntervalChange(position: Long) {
                trySend(PlayerCallbackFlow.IntervalChange(position))
            }

            override fun onPauseByException(
                errorCode: Int, playlistVO: PlaylistVO?
            ) {
                trySend(PlayerCallbackFlow.PauseByException(errorCode, playlistVO))
            }
        }.let {
            // Adds the listener only when the manager does not already report having it, which
            // avoids a duplicate registration.
            val listener = playerMusicManager.hasListener(it)
            if (!listener) playerMusicManager.addListener(it)

            // awaitClose keeps the producer alive until cancellation; removal runs even when
            // hasListener returned true and this call added nothing.
            awaitClose { playerMusicManager.removeListener(it) }
        }
    }
}
