/*
 * Declares analytics hooks for adding to an existing or a new playlist.
 */
package com.fenrofen.domain.dialog

interface AddToPlaylistDialogAnalyticUseCase {

    fun onAddExistingAnalytic(playlistId: String)
    fun onAddNewPlaylist()
}
