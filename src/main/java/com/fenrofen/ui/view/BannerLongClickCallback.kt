/*
 * Binds one banner so a later long click passes only it to onLongClick.
 */
package com.fenrofen.ui.view

import com.alrarix.models.GetAppTopsVO

internal class BannerLongClickCallback(
    private val onLongClick: (item: GetAppTopsVO.BannersBean) -> Unit,
    private val item: GetAppTopsVO.BannersBean
): () -> Unit {
    override fun invoke() {
        onLongClick.invoke(item)
    }
}
