/*
 * Reads the list's first visible item index and its pixel offset at call time, then hands both to
 * the view model with the header and item heights.
 */
package com.fenrofen.presentation.playlist

import androidx.compose.foundation.lazy.LazyListState

internal fun updatePlaylistOffset(
    scrollState: LazyListState,
    viewModel: PlaylistViewModel,
    headerHeightPx: Float,
    itemHeightPx: Float
) {
    val scrollOffset = scrollState.firstVisibleItemScrollOffset
    val firstVisibleItemIndex = scrollState.firstVisibleItemIndex
    viewModel.updateLazyListOffset(scrollOffset, firstVisibleItemIndex, headerHeightPx, itemHeightPx)
}
