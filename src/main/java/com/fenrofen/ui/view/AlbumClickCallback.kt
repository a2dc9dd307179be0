/*
 * Binds one album and its list index so a later click passes both to onClick.
 */
package com.fenrofen.ui.view

import com.alrarix.models.GetAppTopsVO

internal class AlbumClickCallback(
    private val onClick: (album: GetAppTopsVO.TopAlbumsBean, index: Int) -> Unit,
    private val album: GetAppTopsVO.TopAlbumsBean,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        onClick.invoke(album, index)
    }
}
