/*
 * Renders one offline playlist row by reading the playlist at an index from a shared untyped list
 * and passing its fields, plus a subtitle and image from the list view model, into CmPlaylistItem.
 * Each tap handler is a small object bound to the same view model and playlist, while the download
 * action is the no-op handler.
 */
package com.fenrofen.presentation.mymusic.lists

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.alrarix.models.PlaylistVO
import com.fenrofen.presentation.mymusic.MyMusicViewModel
import com.fenrofen.ui.view.CmPlaylistItem

/**
 * Row of the offline playlists list for the playlist at the given index.
 */
class OfflinePlaylistItemContent(
    private val items: List<Any>,
    private val myMusicListViewModel: MyMusicListViewModel,
    private val myMusicViewModel: MyMusicViewModel,
) {
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        // The cast assumes the element at this index is a PlaylistVO; any other type throws
        // ClassCastException, so only playlist indices may be routed here.
        with(items[index] as PlaylistVO) {
            // Null covers are passed as an empty list, so the row always receives a list, and the
            // text is limited to one line.
            CmPlaylistItem(
                title = title,
                subtitle = myMusicListViewModel.getSubtitle(this),
                covers = covers ?: emptyList(),
                image = myMusicListViewModel.getImage(this),
                onClick = OfflinePlaylistClick(myMusicListViewModel, this),
                onDownloadClick = OfflinePlaylistEmptyClick,
                onMoreClick = OfflinePlaylistMoreClick(myMusicListViewModel, this),
                maxLines = 1,
                imageManagerRepo = myMusicViewModel.imageManagerRepo
            )
        }
    }
}
