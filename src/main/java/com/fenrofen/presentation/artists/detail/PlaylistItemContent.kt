/*
 * Draws one playlist tile in a lazy row. It looks up the playlist by index and renders it as a
 * list component. The click and long-click callbacks are built for that item.
 */
package com.fenrofen.presentation.artists.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.alrarix.models.PlaylistByArtist
import com.alrarix.models.R
import com.fenrofen.ui.view.CmListComponent
import com.fenrofen.utils.ui.CmWindow

internal class PlaylistItemContent(
    private val items: List<PlaylistByArtist>,
    private val viewModel: ArtistDetailViewModel,
    private val window: CmWindow
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The lazy row passes indices below items.size, so this lookup stays within the list.
        val playlist = items[index]
        // The single cover URL is the playlist image. The same placeholder is shown while loading
        // and on error, and loading goes through the view model's image manager.
        CmListComponent(
            window = window,
            coverUrls = listOf(
                playlist.image
            ),
            title = playlist.title,
            onClick = ArtistPlaylistClickAction(
                viewModel = viewModel,
                playlist = playlist,
                index = index
            ),
            onLongClick = ArtistPlaylistLongClickAction(
                viewModel = viewModel,
                playlist = playlist
            ),
            imageManager = viewModel.imageManagerRepository,
            placeHolder = R.drawable.cm_placeholder_playlist,
            placeHolderError = R.drawable.cm_placeholder_playlist
        )
    }
}
