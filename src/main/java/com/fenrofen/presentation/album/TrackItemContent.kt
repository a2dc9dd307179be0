/*
 * Renders one row of a lazy track list, with clicks addressed by the row index. The lazy list
 * calls invoke for each index; invoke wraps the song row in a Box with the shared modifier and
 * passes that index both as the displayed number, plus one, and as the position for the click and
 * menu actions.
 */
package com.fenrofen.presentation.album

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.alrarix.models.TrackVO
import com.fenrofen.ui.view.CmAlbumDetailItemSongLG

class TrackItemContent(
    private val items: List<TrackVO>,
    private val itemsModifier: Modifier,
    val viewModel: AlbumDetailViewModel
) {

    @Composable
    operator fun invoke(lazyScope: LazyItemScope, index: Int) {
        // Shadows the list field with the single track for this row; an out-of-range index throws
        // IndexOutOfBoundsException.
        val items = items[index]
        items.let {
            Box(
                modifier = itemsModifier,
                contentAlignment = Alignment.TopStart,
            ) {
                // Row 0 shows track number 1 while the click and menu actions receive 0, so the
                // actions work with the zero-based position.
                CmAlbumDetailItemSongLG(
                    trackPosition = index + 1,
                    songName = items.name,
                    artistName = items.artistNameAsString,
                    onItemClick = TrackItemClickAction(viewModel, items, index),
                    onOptionsClick = TrackItemMenuAction(viewModel, items, index),
                    viewModel,
                    items
                )
            }
        }
    }
}
