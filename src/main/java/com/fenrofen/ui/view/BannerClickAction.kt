/*
 * Wraps a banner, its position and a callback, so calling it with no arguments forwards both.
 */
package com.fenrofen.ui.view

import com.alrarix.models.GetAppTopsVO

internal class BannerClickAction(
    private val onBannerClick: (GetAppTopsVO.BannersBean, Int) -> Unit,
    val item: GetAppTopsVO.BannersBean,
    val index: Int
) : () -> Unit {
    override fun invoke() {
        onBannerClick(item, index)
    }
}
