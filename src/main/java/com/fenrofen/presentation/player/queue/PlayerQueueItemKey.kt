/*
 * Key provider for a lazy list: it calls the supplied key function with an index and the item at
 * that index.
 */
package com.fenrofen.presentation.player.queue

internal class PlayerQueueItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
