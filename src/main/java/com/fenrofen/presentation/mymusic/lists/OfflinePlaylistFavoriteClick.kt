/*
 * Forwards a favorite-playlists tap in the offline header to the view model's
 * onPlayListFavoriteClick.
 */
package com.fenrofen.presentation.mymusic.lists

internal class OfflinePlaylistFavoriteClick(private val myMusicListViewModel: MyMusicListViewModel) :
    Function0<Unit> {
    override fun invoke() {
        myMusicListViewModel.onPlayListFavoriteClick()

    }

}
