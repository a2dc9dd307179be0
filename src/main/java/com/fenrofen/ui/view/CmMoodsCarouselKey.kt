/*
 * Turns a key function of index and mood into an index-only lookup over items; an index out of
 * range throws.
 */
package com.fenrofen.ui.view

import com.alrarix.models.GetAppTopsVO

class CmMoodsCarouselKey(
    private val key: (index: Int, widget: GetAppTopsVO.MoodsBean) -> Any,
    private val items: List<GetAppTopsVO.MoodsBean>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
