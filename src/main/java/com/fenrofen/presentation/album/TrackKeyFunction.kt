package com.fenrofen.presentation.album

import com.alrarix.models.TrackVO

// Lazy list key for the item at the given index
class TrackKeyFunction(
    private val key: (index: Int, item: TrackVO) -> Any,
    private val items: List<TrackVO>
) :
    (Int) -> Any {
    /**
     * Throws for an index outside items; Compose requires each key to be unique.
     */
    override fun invoke(index: Int): Any =
        key(index, items[index])
}
