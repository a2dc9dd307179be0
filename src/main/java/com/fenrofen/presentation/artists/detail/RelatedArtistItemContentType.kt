package com.fenrofen.presentation.artists.detail

/**
 * Throws for an index outside items, since items[index] is always read.
 */
internal class RelatedArtistItemContentType<T>(private val items: List<T>) : Function1<Int, Any?> {
    // Reads the item but gives every item the same (null) content type.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
