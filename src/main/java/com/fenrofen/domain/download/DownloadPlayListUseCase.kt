/*
 * Declares suspending calls to download or remove a playlist and to query its download state as an
 * Int code, plus an enqueueing flag.
 */
package com.fenrofen.domain.download

import android.content.Context
import com.alrarix.models.PlaylistVO

interface DownloadPlayListUseCase {
    val isEnqueueingDownloadActions: Boolean
    suspend fun downloadPlaylist(playlistVO: PlaylistVO?, context: Context)

    suspend fun removeDownloadedPlaylist(playlistVO: PlaylistVO?)

    suspend fun getPlaylistDownloadState(playlistVO: PlaylistVO?): Int?

}
