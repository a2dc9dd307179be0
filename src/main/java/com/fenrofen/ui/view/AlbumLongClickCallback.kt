/*
 * Binds one album so a later long click passes only it to onLongClick.
 */
package com.fenrofen.ui.view

import com.alrarix.models.GetAppTopsVO

internal class AlbumLongClickCallback(
    private val onLongClick: (album: GetAppTopsVO.TopAlbumsBean) -> Unit,
    private val album: GetAppTopsVO.TopAlbumsBean
) : () -> Unit {
    override fun invoke() {
        onLongClick.invoke(album)
    }
}
