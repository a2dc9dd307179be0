/*
 * Binds one banner and its list index so a later click passes both to onClick.
 */
package com.fenrofen.ui.view

import com.alrarix.models.GetAppTopsVO

internal class BannerClickCallback(
    private val onClick: (item: GetAppTopsVO.BannersBean, index: Int) -> Unit,
    private val item: GetAppTopsVO.BannersBean,
    private val index: Int
): () -> Unit {
    override fun invoke() {
        onClick.invoke(item, index)
    }
}
