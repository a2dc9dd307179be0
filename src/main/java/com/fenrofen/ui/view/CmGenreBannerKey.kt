/*
 * Produces the key for an index by handing both the index and its banner to key.
 */
package com.fenrofen.ui.view

import com.alrarix.models.GetAppTopsVO

class CmGenreBannerKey(
    private val key: (Int, Any) -> Any,
    private val items: List<GetAppTopsVO.BannersBean>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
