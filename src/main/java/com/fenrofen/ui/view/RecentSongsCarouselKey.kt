/*
 * Produces a lazy-list key per index by calling the supplied key function with the index and its
 * recently played entry; an out-of-range index throws.
 */
package com.fenrofen.ui.view

import com.alrarix.databasemanager.recently_played.EntityInfo

class RecentSongsCarouselKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<EntityInfo>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
