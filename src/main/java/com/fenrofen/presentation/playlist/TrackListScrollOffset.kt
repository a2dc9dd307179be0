/*
 * Wraps an offset-supplying lambda and passes each call straight to it.
 */
package com.fenrofen.presentation.playlist

private class TrackListScrollOffset(
    private val scrollOffset: () -> Int,
) : () -> Int {
    override fun invoke(): Int = scrollOffset()
}
