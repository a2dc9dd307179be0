/*
 * Builds a lazy-list key by passing the index and its playlist item to the supplied key function.
 */
package com.fenrofen.ui.view

import com.alrarix.models.PlaylistVO

class PlaylistCarouselKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<PlaylistVO>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
