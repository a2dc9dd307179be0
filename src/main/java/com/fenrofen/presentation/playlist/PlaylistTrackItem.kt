/*
 * Renders one row of a playlist lazy list. It looks up the track at the given index, hands its
 * fields to CmPlayListItemSongLG, and sends row clicks and options-menu clicks to
 * TrackListItemClick and TrackListOptionClick, each built from the view model, the track and its
 * index. The constructor holds the list data and shared dependencies, and invoke is called once
 * per row.
 */
package com.fenrofen.presentation.playlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.alrarix.models.TrackVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.view.CmPlayListItemSongLG
import com.fenrofen.utils.ui.debouncedClick

/**
 * listSize is compared with the row index to find the last row, so it must equal the number of
 * rows for the test tag to land on the final item.
 */
class PlaylistTrackItem(
    private val items: List<TrackVO>,
    private val itemsModifier: Modifier,
    private val listSize: Int,
    private val viewModel: PlaylistViewModel,
    private val imageManager: ImageManagerRepository
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        Box(
            modifier = itemsModifier,
            contentAlignment = Alignment.TopStart,
        ) {
            // index must lie within items, or this lookup throws IndexOutOfBoundsException.
            val trackVO = items[index]

            // Both menu branches share this lambda, which builds a new TrackListOptionClick on
            // every click.
            val onOptionClick = {
                TrackListOptionClick(viewModel, trackVO, index).invoke()
            }

            // trackPosition is one-based, so index 0 is shown as position 1.
            CmPlayListItemSongLG(
                // The last row is tagged so it can be located in UI tests
                optMenuModifier = if (index == listSize - 1) {
                    // With listSize 5, only index 4 takes this branch.
                    Modifier
                        .debouncedClick(
                            onClick = onOptionClick
                        )
                        .testTag("last_track_in_playlist")
                } else {
                    Modifier
                        .debouncedClick(
                            onClick = onOptionClick
                        )
                },
                trackPosition = index + 1,
                songName = trackVO.name,
                albumName = trackVO.artistNameAsString,
                image = trackVO.albumCover,
                onItemClick = {
                    TrackListItemClick(viewModel, trackVO, index).invoke()
                },
                viewModel = viewModel,
                imageManager = imageManager,
                track = trackVO
            )
        }
    }
}
