package com.fenrofen.domain.common

import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType

/**
 * The outcomes of adding music to a playlist, as the add-to-playlist dialog and My Music show
 * them.
 */
interface AddToPlaylistUseCase {

    sealed class Result {
        object None : Result()
        object Loading : Result()
        object Added : Result()
        object NoAdded : Result()
        data class AlreadyExist(val id: String) : Result()
        data class CreateNewPlaylist(val options: ContextMenuType.PlaylistOptions) : Result()
        data class Error(val message: String) : Result()
    }
}
