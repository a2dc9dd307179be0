/*
 * Declares ten analytics calls for playlist dialog actions, from add and close through to radio.
 * Each takes the PlaylistVO the action applies to.
 */
package com.fenrofen.domain.dialog

import com.alrarix.models.PlaylistVO

interface PlaylistDialogAnalyticUseCase {

    fun sendAddAnalytic(playlistVO: PlaylistVO)
    fun sendCloseAnalytic(playlistVO: PlaylistVO)
    fun sendDeleteAnalytic(playlistVO: PlaylistVO)
    fun sendDownloadAnalytic(playlistVO: PlaylistVO)
    fun sendEditAnalytic(playlistVO: PlaylistVO)
    fun sendFavoriteAnalytic(playlistVO: PlaylistVO)
    fun sendInfoAnalytic(playlistVO: PlaylistVO)
    fun sendLastAnalytic(playlistVO: PlaylistVO)
    fun sendNextAnalytic(playlistVO: PlaylistVO)
    fun sendRadioAnalytic(playlistVO: PlaylistVO)
}
