/*
 * Gives player-queue use cases a base that joins the PlayerManagerListener callbacks with the
 * PlayerQueueUseCase contract. The six callbacks above the abstract ones get empty bodies, so a
 * subclass can ignore them. Every queue operation of PlayerQueueUseCase stays abstract here too.
 */
package com.fenrofen.domain.queue

import com.alrarix.models.PlaylistVO
import com.alrarix.playermanager.PlayerManager
import com.alrarix.playermanager.interfaces.MediaInfo

abstract class AbstractPlayerQueueUseCase : PlayerManager.PlayerManagerListener,
    PlayerQueueUseCase {

    override fun onIntervalChange(progress: Long) {}
    override fun onPlaybackStateChange(state: Int) {}
    override fun onProgress(duration: Long, currentPosition: Long) {}
    override fun onPlayerChange(state: Int, mediaInfo: MediaInfo?) {}
    override fun onRelease() {}
    override fun onPauseByException(msgId: Int, failTrack: PlaylistVO?) {}
    /**
     * Re-declared abstract so each concrete queue use case must handle media and list changes
     * itself.
     */
    abstract override fun onMediaChange(mediaInfo: MediaInfo?, playerState: Int)
    abstract override fun onListChange(
        list: List<MediaInfo>?,
        listState: Int,
        byShuffle: Boolean?,
    )
}
