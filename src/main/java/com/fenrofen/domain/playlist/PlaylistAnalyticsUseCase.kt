/*
 * Declares analytics hooks that all return Unit: a screen event taking a Context, playlist actions
 * taking a PlaylistVO, and track selection and menu events taking a TrackVO.
 */
package com.fenrofen.domain.playlist

import android.content.Context
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO

interface PlaylistAnalyticsUseCase {
    fun sendScreen(context: Context)
    fun sendShareAnalytic(playlistVO: PlaylistVO)
    fun sendPlayAnalytic(playlistVO: PlaylistVO)
    fun sendShuffleAnalytic(playlistVO: PlaylistVO)
    fun sendFavoriteAnalytic(playlistVO: PlaylistVO)
    fun sendDownloadAnalytic(playlistVO: PlaylistVO)
    fun sendTrackSelected(track: TrackVO)
    fun sendMenuTrackAnalytic(trackVO: TrackVO)
    fun sendMenuPlaylistAnalytic(playlistVO: PlaylistVO)
}
