/*
 * Long-press handler fixed to one banner; invoking it calls onLongClick with that banner only.
 */
package com.fenrofen.ui.view

import com.alrarix.models.GetAppTopsVO

internal class CmGenreBannerOnLongClick(
    private val onLongClick: (GetAppTopsVO.BannersBean) -> Unit,
    private val item: GetAppTopsVO.BannersBean
) : () -> Unit {
    override fun invoke() {
        onLongClick(item)
    }
}
