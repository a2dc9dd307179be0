/*
 * Produces the key for an index by passing both the index and its highlight to key.
 */
package com.fenrofen.ui.view

import com.alrarix.models.GetAppTopsVO

class CmHighlightsKey(
    private val key: (Int, Any) -> Any,
    private val items: List<GetAppTopsVO.HighlightsBean.HighlightsType>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
