/*
 * Declares album option actions. Suspending calls read and toggle the favorite status, other calls
 * add an album next or last, and one checks premium controls.
 */
package com.fenrofen.domain.dialog

import android.content.Context
import com.alrarix.models.AlbumVO

interface AlbumOptionsDialogUseCase {

    suspend fun getFavoriteStatus(album: AlbumVO): Boolean
    fun isPremiumControlsAllowed(): Boolean
    fun onAddLastAlbum(album: AlbumVO)
    fun onAddNextAlbum(album: AlbumVO)
    suspend fun onFavoriteClick(
        context: Context,
        album: AlbumVO,
        currentState: Boolean
    )
}
