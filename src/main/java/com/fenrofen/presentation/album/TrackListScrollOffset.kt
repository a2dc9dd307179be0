/*
 * Wraps a scroll offset provider and returns its current value on each call.
 */
package com.fenrofen.presentation.album

internal class TrackListScrollOffset(
    private val scrollOffset: () -> Int,
) : () -> Int {
    override fun invoke(): Int = scrollOffset()
}
