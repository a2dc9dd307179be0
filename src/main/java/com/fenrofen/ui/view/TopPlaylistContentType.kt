package com.fenrofen.ui.view

import com.alrarix.models.PlaylistVO

/**
 * Null for every index puts all playlists in one shared content type.
 */
class TopPlaylistContentType(
    val items: List<PlaylistVO>
) : (Int) -> Any? {
    // The item is read only to check the index; no content type is given.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
