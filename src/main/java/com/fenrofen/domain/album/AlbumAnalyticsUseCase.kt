/*
 * Contract for album-screen analytics. It has one screen-view call that needs a Context, and
 * per-action calls that report on either the whole album or a single track.
 */
package com.fenrofen.domain.album

import android.content.Context
import com.alrarix.models.AlbumVO
import com.alrarix.models.TrackVO

interface AlbumAnalyticsUseCase {

    fun sendScreen(context: Context)
    fun sendPlayAnalytic(albumVO: AlbumVO)
    fun sendShuffleAnalytic(albumVO: AlbumVO)
    fun sendFavoriteAnalytic(albumVO: AlbumVO)
    fun sendDownloadAnalytic(albumVO: AlbumVO)
    fun sendShareAnalytic(albumVO: AlbumVO)
    fun sendTrackSelected(track: TrackVO)
    fun sendMenuTrackAnalytic(trackVO: TrackVO)
    fun sendMenuAlbumAnalytic(albumVO: AlbumVO)
}
