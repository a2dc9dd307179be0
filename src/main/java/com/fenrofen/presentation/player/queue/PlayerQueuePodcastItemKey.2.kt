package com.fenrofen.presentation.player.queue

import com.alrarix.models.Episode

internal class PlayerQueuePodcastItemKey(
    private val key: (index: Int, item: Map<String, Episode>) -> Any,
    private val items: List<Map<String, Episode>>,
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException when index falls outside items, before key runs.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
