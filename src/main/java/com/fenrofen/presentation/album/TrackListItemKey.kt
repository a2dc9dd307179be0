/*
 * Turns a list index into a key by passing the index and items[index] to key.
 */
package com.fenrofen.presentation.album

import com.alrarix.models.TrackVO

internal class TrackListItemKey(
    private val key: (Int, TrackVO) -> Any,
    private val items: List<TrackVO>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
