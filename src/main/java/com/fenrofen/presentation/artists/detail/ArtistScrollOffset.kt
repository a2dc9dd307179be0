/*
 * Returns the list's current first-visible-item scroll offset in pixels on each call.
 */
package com.fenrofen.presentation.artists.detail

import androidx.compose.foundation.lazy.LazyListState

internal class ArtistScrollOffset(
    private val scrollState: LazyListState
) : () -> Int {

    override fun invoke(): Int = scrollState.firstVisibleItemScrollOffset
}
