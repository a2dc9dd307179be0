/*
 * Defines a closed set of player event values; because the interface is sealed, a when over it can
 * cover every case, and the data classes compare by their fields.
 */
package com.fenrofen.entity.player

import com.alrarix.models.PlaylistVO
import com.alrarix.playermanager.interfaces.MediaInfo

sealed interface PlayerCallbackFlow {
    object None : PlayerCallbackFlow
    data class Progress(val duration: Long, val position: Long) : PlayerCallbackFlow
    /**
     * mediaInfo is nullable, so a change can arrive with no media attached.
     */
    data class MediaChange(val mediaInfo: MediaInfo?, val controlType: Int) : PlayerCallbackFlow
    data class PauseByException(val errorId: Int, val playlistVO: PlaylistVO?) : PlayerCallbackFlow
    data class ListChange(
        val mediaInfoList: List<MediaInfo>?,
        val controlType: Int,
        val wasByShuffle: Boolean
    ) : PlayerCallbackFlow
    data class IntervalChange(val progress: Long) : PlayerCallbackFlow
    data class PlayerChange(val state: Int, val mediaInfo: MediaInfo?) : PlayerCallbackFlow
    data class PlaybackStateChange(val playbackState: Int) : PlayerCallbackFlow

    /**
     * The cast cases and Release carry no fields, so each is a single shared instance compared by
     * identity.
     */
    object CastSessionStartFailed : PlayerCallbackFlow
    object CastSessionAvailable : PlayerCallbackFlow
    object CastSessionUnavailable : PlayerCallbackFlow

    object Release : PlayerCallbackFlow
}
