package com.fenrofen.presentation.album

import com.alrarix.models.TrackVO

internal class TrackListItemContentType(
    private val items: List<TrackVO>,
) : (Int) -> Any? {
    /**
     * An out-of-range index throws before null is returned.
     */
    override fun invoke(index: Int): Any? {
        // The item is read but every entry shares the same (null) content type.
        items[index]
        return null
    }
}
