/*
 * Turns a key function over index and item into a key lookup by index alone.
 */
package com.fenrofen.presentation.playlist

private class TrackListIndexedKey<T>(
    private val key: (Int, T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
