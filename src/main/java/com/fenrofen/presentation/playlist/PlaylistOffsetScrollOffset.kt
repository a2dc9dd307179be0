/*
 * Exposes a list's first-visible-item pixel offset as a lambda, read fresh on each call.
 */
package com.fenrofen.presentation.playlist

import androidx.compose.foundation.lazy.LazyListState

private class PlaylistOffsetScrollOffset(
    private val scrollState: LazyListState,
) : () -> Int {
    override fun invoke(): Int = scrollState.firstVisibleItemScrollOffset
}
