package com.fenrofen.presentation.player.queue

// Items share no content type; the item is only read.
class PlayerQueuePodcastContentType(private val items: List<*>) : (Int) -> Any? {
    /**
     * Null whether or not the item is null, though an out-of-range index still throws.
     */
    override fun invoke(
        index: Int
    ) = items[index]?.let {
        null
    }
}
