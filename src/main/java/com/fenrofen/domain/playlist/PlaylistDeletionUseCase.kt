/*
 * Declares playlist deletion as a status-wrapped Boolean flow, with flags for liked songs, offline
 * and download-only deletion, plus a retry callback.
 */
package com.fenrofen.domain.playlist

import android.content.Context
import com.fenrofen.entity.common.Status
import kotlinx.coroutines.flow.Flow

interface PlaylistDeletionUseCase {

    fun onDeletePlaylist(
        playlistId: String, context: Context, isLikedSongs: Boolean,
        isOffline: Boolean,
        isDeleteDownloadOnly: Boolean, retryAction: () -> Unit
    ): Flow<Status<Boolean>>
}
