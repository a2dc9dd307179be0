/*
 * Returns the key of the item at an index by applying the key function to it; out-of-range indexes
 * throw.
 */
package com.fenrofen.presentation.artists.detail

import com.fenrofen.entity.artists.ActionItemSection

internal class ArtistDetailItemKey(
    private val key: (ActionItemSection) -> Any,
    private val items: List<ActionItemSection>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
