/*
 * Reads the list's first visible item offset and index at call time and passes them, with the
 * header and item pixel heights, to the view model.
 */
package com.fenrofen.presentation.album

import androidx.compose.foundation.lazy.LazyListState

internal fun updateListOffset(
    scrollState: LazyListState,
    viewModel: AlbumDetailViewModel,
    headerHeightPx: Float,
    itemHeightPx: Float,
) {
    viewModel.updateLazyListOffset(
        scrollState.firstVisibleItemScrollOffset,
        scrollState.firstVisibleItemIndex,
        headerHeightPx,
        itemHeightPx,
    )
}
