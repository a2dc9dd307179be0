/*
 * Forwards a favorite-songs tap in the offline list to the list view model's onFavoriteSongClick.
 */
package com.fenrofen.presentation.mymusic.lists

internal class OfflineFavoriteSongClick(private val myMusicListViewModel: MyMusicListViewModel) :
    Function0<Unit> {
    override fun invoke() {
        myMusicListViewModel.onFavoriteSongClick()
    }

}
