/*
 * Turns a key function of index and hint into an index-only lookup over items; an index out of
 * range throws.
 */
package com.fenrofen.ui.view

import com.alrarix.models.GetAppTopsVO

class CmHintsCarouselKey(
    private val key: (index: Int, widget: GetAppTopsVO.HintsBean) -> Any,
    private val items: List<GetAppTopsVO.HintsBean>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
