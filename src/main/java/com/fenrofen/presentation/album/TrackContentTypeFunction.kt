package com.fenrofen.presentation.album

import com.alrarix.models.TrackVO

// All items share the same (null) content type
class TrackContentTypeFunction(private val items: List<TrackVO>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The lookup still throws for an out-of-range index before null returns.
        items[index]
        return null
    }
}
