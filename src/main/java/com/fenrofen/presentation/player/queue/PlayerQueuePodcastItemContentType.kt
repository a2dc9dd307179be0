package com.fenrofen.presentation.player.queue

import com.alrarix.models.Episode

internal class PlayerQueuePodcastItemContentType(
    private val items: List<Map<String, Episode>>,
) : (Int) -> Any? {
    // Items share no content type; the lookup only checks that the index exists.
    override fun invoke(index: Int): Any? {
        // The result is discarded; only the bounds exception matters.
        items[index]
        return null
    }
}
