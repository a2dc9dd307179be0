/*
 * Sends one analytics event for each action chosen in a track's context menu, all through the
 * injected engagement use case. Every public method sends the same event name,
 * "select_context_menu", and their bundles differ only in the content_option text. getBundleTrack
 * builds each bundle from the track. getUserAnalytics reads the subscription state at send time,
 * so no state is kept between calls.
 */
package com.fenrofen.domain.usecase.dialog

import android.os.Bundle
import com.alrarix.models.TrackVO
import com.fenrofen.domain.dialog.TrackOptionsDialogAnalyticUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.draralor.imk.application.MyApplication
import com.draralor.imk.model.MySubscription
import java.util.Locale
import javax.inject.Inject

/**
 * Stateless apart from the injected sender, so one instance can serve any number of dialogs and
 * tracks.
 */
class TrackOptionsDialogAnalyticUseCaseImpl @Inject constructor(
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase
) : TrackOptionsDialogAnalyticUseCase {
    /**
     * Each sender below follows this pattern: the option text passed to getBundleTrack is the only
     * thing that tells the actions apart in the reported data.
     */
    override fun sendCloseAnalytic(trackVO: TrackVO) {
        firebaseEngagementUseCase.sendEvent(
            "select_context_menu",
            getBundleTrack(trackVO, "close menu")
        )
    }

    override fun sendDownloadAnalytic(trackVO: TrackVO) {
        firebaseEngagementUseCase.sendEvent(
            "select_context_menu",
            getBundleTrack(trackVO, "download content")
        )
    }

    override fun sendFavoriteAnalytic(trackVO: TrackVO) {
        firebaseEngagementUseCase.sendEvent(
            "select_context_menu",
            getBundleTrack(trackVO, "add to favorites")
        )
    }

    override fun sendAddAnalytic(trackVO: TrackVO) {
        firebaseEngagementUseCase.sendEvent(
            "select_context_menu",
            getBundleTrack(trackVO, "add to playlist")
        )
    }

    override fun sendNextAnalytic(trackVO: TrackVO) {
        firebaseEngagementUseCase.sendEvent(
            "select_context_menu",
            getBundleTrack(trackVO, "next song")
        )
    }

    override fun sendLastAnalytic(trackVO: TrackVO) {
        firebaseEngagementUseCase.sendEvent(
            "select_context_menu",
            getBundleTrack(trackVO, "last song")
        )
    }

    override fun sendArtistAnalytic(trackVO: TrackVO) {
        firebaseEngagementUseCase.sendEvent(
            "select_context_menu",
            getBundleTrack(trackVO, "see artist info")
        )
    }

    override fun sendAlbumAnalytic(trackVO: TrackVO) {
        firebaseEngagementUseCase.sendEvent(
            "select_context_menu",
            getBundleTrack(trackVO, "see album")
        )
    }

    override fun sendRadioAnalytic(trackVO: TrackVO) {
        firebaseEngagementUseCase.sendEvent(
            "select_context_menu",
            getBundleTrack(trackVO, "activate radio")
        )
    }

    override fun sendInfoAnalytic(trackVO: TrackVO) {
        firebaseEngagementUseCase.sendEvent(
            "select_context_menu",
            getBundleTrack(trackVO, "information")
        )
    }

    private fun getBundleTrack(
        trackVO: TrackVO,
        typeOption: String
    ): Bundle {
        // A new Bundle is built per call, so one event's keys never carry over into another.
        val bundle = Bundle()
        bundle.putString("content_id", trackVO.id)
        bundle.putString("content_type", "song")
        // An empty title is left out rather than sent, so the content_title key is absent for such
        // tracks.
        if (trackVO.title.isNotEmpty()) {
            bundle.putString(
                "content_title",
                trackVO.title.lowercase(Locale.ROOT)
            )
        }
        // A null artist name skips the key; otherwise it is lowercased with Locale.ROOT, e.g.
        // "Some Artist" becomes "some artist" on any device language.
        if (trackVO.artistNameAsString != null) {
            bundle.putString(
                "content_author",
                trackVO.artistNameAsString.lowercase(Locale.ROOT)
            )
        }
        // The option text is stored as given, without lowercasing.
        bundle.putString("content_option", typeOption)
        bundle.putString("user_type", getUserAnalytics())

        return bundle
    }

    /**
     * Evaluated on every event, so a subscription change shows in the next event: preview gives
     * "free", anything else "unlimited".
     */
    private fun getUserAnalytics(): String = if (MySubscription.isPreview(MyApplication.getAppContext()))
        "free"
    else "unlimited"
}
