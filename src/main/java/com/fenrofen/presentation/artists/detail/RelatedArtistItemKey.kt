/*
 * Adapts an (index, item) key function into a key lookup over items by index alone.
 */
package com.fenrofen.presentation.artists.detail

internal class RelatedArtistItemKey<T>(
    private val key: (Int, T) -> Any,
    private val items: List<T>
) : Function1<Int, Any> {
    override fun invoke(index: Int) = key(index, items[index])
}
