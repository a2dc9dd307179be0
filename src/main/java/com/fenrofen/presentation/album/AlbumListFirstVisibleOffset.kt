/*
 * Returns the list state's current first visible item scroll offset in pixels on every call.
 */
package com.fenrofen.presentation.album

import androidx.compose.foundation.lazy.LazyListState

internal class AlbumListFirstVisibleOffset(
    private val scrollState: LazyListState,
) : () -> Int {
    override fun invoke(): Int = scrollState.firstVisibleItemScrollOffset
}
