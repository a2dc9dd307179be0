/*
 * Turns an index into a key by calling key with the index and items[index].
 */
package com.fenrofen.presentation.player.queue

class PlayerQueuePlaylistItemKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    override fun invoke(
        index: Int
    ): Any = key(index, items[index])
}
