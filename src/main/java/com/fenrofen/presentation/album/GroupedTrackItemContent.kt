/*
 * Renders one row of a lazy track list whose clicks are addressed by a position looked up in the
 * view model rather than by the row index. The lazy list calls invoke for each index; invoke wraps
 * the song row in a Box using the shared modifier and builds the volume-specific click and menu
 * actions from that looked-up position.
 */
package com.fenrofen.presentation.album

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.alrarix.models.TrackVO
import com.fenrofen.ui.view.CmAlbumDetailItemSongLG

class GroupedTrackItemContent(
    private val items: List<TrackVO>,
    private val itemsModifier: Modifier,
    val viewModel: AlbumDetailViewModel
) {

    @Composable
    operator fun invoke(lazyScope: LazyItemScope, index: Int) {
        // Shadows the list field with the single track for this row; an index outside the list
        // throws IndexOutOfBoundsException.
        val items = items[index]
        items.let {
            Box(
                modifier = itemsModifier,
                contentAlignment = Alignment.TopStart,
            ) {
                // Click actions use the track's position within the grouped list
                val pos = viewModel.getGroupedTrackPosition(items.id)
                // The displayed number is index + 1 and can differ from pos: row 0 always shows 1,
                // while pos is whatever getGroupedTrackPosition returns for that track's id.
                CmAlbumDetailItemSongLG(
                    trackPosition = index + 1,
                    songName = items.name,
                    artistName = items.artistNameAsString,
                    onItemClick = TrackVolumeItemClickAction(viewModel, items, pos),
                    onOptionsClick = TrackVolumeItemMenuAction(viewModel, items, pos),
                    viewModel,
                    items
                )
            }
        }
    }
}
