/*
 * Forwards the list's current first visible index and its pixel scroll offset, along with the
 * fixed header and toolbar heights, to the view model.
 */
package com.fenrofen.presentation.artists.detail

import androidx.compose.foundation.lazy.LazyListState

internal class ArtistScrollUpdate(
    private val scrollState: LazyListState,
    private val viewModel: ArtistDetailViewModel,
    private val headerHeightPx: Float,
    private val toolbarHeightPx: Float
) {
    suspend operator fun invoke(index: Int) {
        val offset = scrollState.firstVisibleItemScrollOffset
        val rawIndex = scrollState.firstVisibleItemIndex
        viewModel.updateLazyListOffset(offset, rawIndex, headerHeightPx, toolbarHeightPx)
    }
}
