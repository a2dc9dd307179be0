/*
 * Declares six analytics calls for the album options dialog: close, next, last, add, favorite and
 * download. Each takes the AlbumVO.
 */
package com.fenrofen.domain.dialog

import com.alrarix.models.AlbumVO

interface AlbumOptionsDialogAnalyticUseCase {

    fun sendCloseAnalytic(albumVO: AlbumVO)
    fun sendNextAnalytic(albumVO: AlbumVO)
    fun sendLastAnalytic(albumVO: AlbumVO)
    fun sendAddAnalytic(albumVO: AlbumVO)
    fun sendFavoriteAnalytic(albumVO: AlbumVO)
    fun sendDownloadAnalytic(albumVO: AlbumVO)
}
