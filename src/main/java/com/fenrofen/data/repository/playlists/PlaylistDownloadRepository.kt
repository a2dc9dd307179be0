/*
 * Declares a download-state lookup for playlists, whose flow may be null, and an id-based
 * playlist-id lookup.
 */
package com.fenrofen.data.repository.playlists

import com.alrarix.models.PlaylistVO

import kotlinx.coroutines.flow.Flow

interface PlaylistDownloadRepository {
    suspend fun getDownloadState(playlistVO: PlaylistVO?): Flow<Int>?
    fun getPlaylistsIds(id: Int): List<Int>?
}
