/*
 * Click handler bound to one playlist, which passes that playlist to showMoreIconClick when the
 * row's more icon is tapped.
 */
package com.fenrofen.presentation.mymusic.lists

import com.alrarix.models.PlaylistVO

internal class OfflinePlaylistMoreClick(
    private val myMusicListViewModel: MyMusicListViewModel,
    private val playListItem: PlaylistVO,
) : Function0<Unit> {
    override fun invoke() = myMusicListViewModel.showMoreIconClick(playListItem)

}
