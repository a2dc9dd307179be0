package com.fenrofen.presentation.player.queue

// Every item has the same (null) content type.
internal class PlayerQueueItemType(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Both null and non-null items give null, so no two rows differ.
        return items[index]?.let {
            null
        }
    }
}
