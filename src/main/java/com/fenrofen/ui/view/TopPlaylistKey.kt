/*
 * Builds each item's key from its index and the playlist at that index.
 */
package com.fenrofen.ui.view

import com.alrarix.models.PlaylistVO

class TopPlaylistKey(
    val key: (Int, PlaylistVO) -> Any,
    val items: List<PlaylistVO>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
