package com.fenrofen.ui.view

import com.alrarix.models.GetAppTopsVO

/**
 * Always yields null, so every hint shares one content type.
 */
class CmHintsCarouselContentType(
    private val items: List<GetAppTopsVO.HintsBean>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // No content type; the lookup only checks the index
        items[index]
        return null
    }
}
