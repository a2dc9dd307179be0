/*
 * Declares actions for adding a playlist next or last and a base-controls check. It also exposes
 * an error message as a StateFlow that callers set and reset.
 */
package com.fenrofen.domain.dialog

import android.content.Context
import com.alrarix.models.PlaylistVO
import kotlinx.coroutines.flow.StateFlow

interface EditPlaylistDialogOptUseCase {

    fun isBaseControlsAllowed(): Boolean
    fun onAddLastPlaylist(context: Context, playlist: PlaylistVO)
    fun onAddNextPlaylist(context: Context, playlist: PlaylistVO): Boolean
    fun getErrorMessage(): StateFlow<String>
    fun resetErrorMessage()
    fun setErrorMessage()
}
