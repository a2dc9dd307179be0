package com.fenrofen.ui.view

import com.alrarix.models.TopRadios

class RadioCarouselContentType(
    private val items: List<TopRadios>
) : Function1<Int, Any?> {
    /**
     * An out-of-range index still throws from the lookup before null returns.
     */
    override fun invoke(index: Int): Any? {
        // Only the item lookup happens here; every item shares the default content type
        items[index]
        return null
    }
}
