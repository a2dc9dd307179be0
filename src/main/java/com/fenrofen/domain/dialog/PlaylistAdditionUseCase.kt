/*
 * A suspending Context extension that requests adding tracks to a playlist and returns one
 * AddToPlaylistUseCase result.
 */
package com.fenrofen.domain.dialog

import android.content.Context
import com.fenrofen.domain.common.AddToPlaylistUseCase

interface PlaylistAdditionUseCase {

    suspend fun Context.addToPlaylistRequest(
        playlistId: String,
        tracksIds: String?,
        mediaType: Int
    ): AddToPlaylistUseCase.Result
}
