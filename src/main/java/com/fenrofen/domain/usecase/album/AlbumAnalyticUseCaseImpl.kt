/*
 * Reports album-screen user actions to analytics through two channels. Download, favourite, menu,
 * share and track-select events go to FirebaseEngagementUseCase.sendEvent with a Bundle from
 * getBundleAlbum or getBundleTrack. Play and shuffle go to PlayerInteractionsEventAnalytics with
 * artist, id, name and the type "album". The bundles and the play branch read preview status from
 * MySubscription using the application context, not the context passed to sendScreen.
 */
package com.fenrofen.domain.usecase.album

import android.content.Context
import android.os.Bundle
import com.alrarix.firebase.playerinteractions.PlayerInteractionsEventAnalytics
import com.alrarix.models.AlbumVO
import com.alrarix.models.TrackVO
import com.fenrofen.domain.album.AlbumAnalyticsUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.draralor.imk.application.MyApplication
import com.draralor.imk.model.MySubscription
import java.util.Locale
import javax.inject.Inject

class AlbumAnalyticUseCaseImpl @Inject constructor(val firebaseEngagementUseCase: FirebaseEngagementUseCase,
                                                   private val playerInteractionsEventAnalytics: PlayerInteractionsEventAnalytics) : AlbumAnalyticsUseCase {

    /**
     * Always sets id and type; title and author are lowercased with Locale.ROOT and added only
     * when non-null, so "Abbey Road" becomes "abbey road" regardless of device locale.
     */
    private fun getBundleAlbum(albumVO: AlbumVO): Bundle {
        val bundle = Bundle()
        bundle.putString("content_id", albumVO.id)
        bundle.putString("content_type", "album")
        if (albumVO.albumName != null) bundle.putString("content_title", albumVO.albumName.lowercase(Locale.ROOT))
        if (albumVO.artistNameAsString != null) bundle.putString("content_author", albumVO.artistNameAsString.lowercase(Locale.ROOT))
        bundle.putString("user_type", getUserAnalytics())
        return bundle
    }

    /**
     * Same shape as the album bundle, but content_type is "song" and the title comes from the
     * track name.
     */
    private fun getBundleTrack(track: TrackVO): Bundle {
        val bundle = Bundle()
        bundle.putString("content_id", track.id)
        bundle.putString("content_type", "song")
        if (track.name != null) bundle.putString("content_title", track.name.lowercase(Locale.ROOT))
        if (track.artistNameAsString != null) bundle.putString("content_author", track.artistNameAsString.lowercase(Locale.ROOT))
        bundle.putString("user_type", getUserAnalytics())
        return bundle
    }

    override fun sendDownloadAnalytic(albumVO: AlbumVO) {
        firebaseEngagementUseCase.sendEvent("download_content", getBundleAlbum(albumVO))
    }

    override fun sendFavoriteAnalytic(albumVO: AlbumVO) {
        firebaseEngagementUseCase.sendEvent("add_to_favorites", getBundleAlbum(albumVO))
    }

    override fun sendMenuAlbumAnalytic(albumVO: AlbumVO) {
        firebaseEngagementUseCase.sendEvent("select_context_menu", getBundleAlbum(albumVO))
    }

    override fun sendMenuTrackAnalytic(trackVO: TrackVO) {
        val bundle = getBundleTrack(trackVO)
        // Only the track menu event carries content_option; the album menu event sends its bundle
        // without it.
        bundle.putString("content_option", "open context menu")
        firebaseEngagementUseCase.sendEvent("select_context_menu", bundle)
    }

    override fun sendPlayAnalytic(albumVO: AlbumVO) {
        // Preview users can only play shuffled, so their play is reported as a shuffle
        if (MySubscription.isPreview(
                MyApplication.getAppContext())) {
            sendShuffleAnalytic(albumVO)
        } else {
            // Sends the same four values as the shuffle path, only through sendContentPlay instead
            // of sendContentPlayRandom.
            playerInteractionsEventAnalytics.sendContentPlay(
                albumVO.artistNameAsString,
                albumVO.id,
                albumVO.albumName,
                "album")
        }

    }

    override fun sendScreen(context: Context) {
        firebaseEngagementUseCase.sendScreen(context, "album_detail")
    }

    override fun sendShareAnalytic(albumVO: AlbumVO) {
        firebaseEngagementUseCase.sendEvent("share_content", getBundleAlbum(albumVO))
    }

    override fun sendShuffleAnalytic(albumVO: AlbumVO) {
        // Unlike the Firebase bundles, artist and album name are passed as stored, without
        // lowercasing.
        playerInteractionsEventAnalytics.sendContentPlayRandom(
            albumVO.artistNameAsString,
            albumVO.id,
            albumVO.albumName,
            "album"
        )
    }

    override fun sendTrackSelected(track: TrackVO) {
        firebaseEngagementUseCase.sendEvent("content_select_play", getBundleTrack(track))
    }

    /**
     * Preview users are tagged "free", every other user "unlimited"; this value fills user_type in
     * both bundles.
     */
    private fun getUserAnalytics(): String {
        return if (MySubscription.isPreview(
                MyApplication.getAppContext())) "free" else "unlimited"
    }
}
