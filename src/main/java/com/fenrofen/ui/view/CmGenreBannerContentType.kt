package com.fenrofen.ui.view

import com.alrarix.models.GetAppTopsVO

class CmGenreBannerContentType(
    private val items: List<GetAppTopsVO.BannersBean>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is looked up, but no content type is assigned
        @Suppress("UNUSED_EXPRESSION")
        items[index]
        // Every banner maps to null, so all share one content type.
        return null
    }
}
