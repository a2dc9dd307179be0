/*
 * Declares adding music to a playlist as a Context extension. It emits a Flow of
 * AddToPlaylistUseCase results and takes a flag that forces the addition.
 */
package com.fenrofen.domain.dialog

import android.content.Context
import com.fenrofen.domain.common.AddToPlaylistUseCase
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import kotlinx.coroutines.flow.Flow

interface AddToPlaylistDialogUseCase {

    fun Context.addToPlaylist(
        playlistId: String,
        entity: ContextMenuType.PlaylistOptions,
        ids: String?,
        forceAddToPlaylist: Boolean
    ): Flow<AddToPlaylistUseCase.Result>
}
