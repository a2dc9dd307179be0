/*
 * Holds one banner and a callback, and calling it passes only that banner, without any index.
 */
package com.fenrofen.ui.view

import com.alrarix.models.GetAppTopsVO

internal class BannerLongClickAction(
    private val onLongClick: (GetAppTopsVO.BannersBean) -> Unit,
    val item: GetAppTopsVO.BannersBean,
) : () -> Unit {
    override fun invoke() {
        onLongClick(item)
    }
}
