/*
 * Contract for reporting the liked-songs playlist's download state as a flow of integers.
 */
package com.fenrofen.data.repository.playlists

import com.alrarix.models.PlaylistVO

import kotlinx.coroutines.flow.Flow

interface LikedSongsDownloadRepository {
    suspend fun getDownloadState(playlistVO: PlaylistVO?): Flow<Int>
}
