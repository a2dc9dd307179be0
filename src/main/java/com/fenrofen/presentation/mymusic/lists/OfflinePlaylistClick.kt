/*
 * Click handler bound to one playlist, which passes that playlist to onPlayListClick when invoked.
 */
package com.fenrofen.presentation.mymusic.lists

import com.alrarix.models.PlaylistVO

internal class OfflinePlaylistClick(
    private val myMusicListViewModel: MyMusicListViewModel,
    private val playListItem: PlaylistVO,
) : Function0<Unit> {
    override fun invoke() = myMusicListViewModel.onPlayListClick(playListItem)

}
