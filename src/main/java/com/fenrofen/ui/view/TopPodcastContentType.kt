package com.fenrofen.ui.view

import com.alrarix.models.Podcast

/**
 * Null for every index puts all podcasts in one shared content type.
 */
class TopPodcastContentType(
    val items: List<Podcast>
) : (Int) -> Any? {
    // The item is read only to check the index; no content type is given.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
