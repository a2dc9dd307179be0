/*
 * Declares the playlist screen's operations: following a playlist, checking whether it is
 * followed, user-data and ownership checks, text and button lookups, and cloning a playlist for
 * fresh playback.
 */
package com.fenrofen.domain.playlist

import android.content.Context
import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.playlists.ButtonProperties
import kotlinx.coroutines.flow.Flow

interface PlayListUseCase {
    fun getFollowPlaylist(
        isFollowed: Boolean,
        playlistVO: PlaylistVO,
        context: Context,
        playlistType: Int
    ): Flow<Status<Boolean>>
    fun userHasCompleteData(context: Context): Boolean
    fun getIncompleteDataMessage(idViewFollowPlaylist: Int): String
    fun getButtonProperties(isShuffleEnable: Boolean): ButtonProperties
    fun getTextByKey(key: String): String
    fun isPreview(): Boolean
    /**
     * Takes a non-null id, unlike requestPlaylistInfo, and emits the follow state as a
     * status-wrapped Boolean.
     */
    fun requestIsPlaylistFollowed(playListId: String): Flow<Status<Boolean>>
    fun clonePlaylistForFreshPlay(playListVO: PlaylistVO, isLikedSongs: Boolean): PlaylistVO
    fun getUserId(context: Context): String
    fun isOwner(playlistVO: PlaylistVO, context: Context): Boolean
}
