package com.fenrofen.ui.view

import com.alrarix.models.GetAppTopsVO

class CmHighlightsContentType(
    private val items: List<GetAppTopsVO.HighlightsBean.HighlightsType>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is looked up, but no content type is assigned
        @Suppress("UNUSED_EXPRESSION")
        items[index]
        // Every highlight maps to null, so all share one content type.
        return null
    }
}
