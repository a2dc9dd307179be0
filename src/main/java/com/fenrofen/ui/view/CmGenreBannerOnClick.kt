/*
 * Click handler fixed to one banner and index; invoking it calls onClick with both.
 */
package com.fenrofen.ui.view

import com.alrarix.models.GetAppTopsVO

internal class CmGenreBannerOnClick(
    private val onClick: (GetAppTopsVO.BannersBean, Int) -> Unit,
    private val item: GetAppTopsVO.BannersBean,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        onClick(item, index)
    }
}
