/*
 * Builds each item's key from its index and the podcast at that index.
 */
package com.fenrofen.ui.view

import com.alrarix.models.Podcast

class TopPodcastKey(
    val key: (Int, Podcast) -> Any,
    val items: List<Podcast>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
