/*
 * Sends analytics events for the add-to-playlist dialog through the injected engagement use case.
 * Both events carry a click_link value and a user_type that is worked out from the subscription
 * state at the moment of sending.
 */
package com.fenrofen.domain.usecase.dialog

import android.os.Bundle

import com.fenrofen.domain.dialog.AddToPlaylistDialogAnalyticUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.draralor.imk.application.MyApplication
import com.draralor.imk.model.MySubscription

import javax.inject.Inject

class AddToPlaylistDialogAnalyticUseCaseImpl @Inject constructor(
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase
): AddToPlaylistDialogAnalyticUseCase {

    override fun onAddExistingAnalytic(playlistId: String) {
        val event = Bundle().apply {
            putString(TAG_CLICK_LINK, playlistId)
            // user_type is looked up again on every call, so a change in subscription shows up in
            // the very next event.
            putString("user_type", getUserAnalytics())
        }
        firebaseEngagementUseCase.sendEvent(EVENT_EXISTING_PLAYLIST, event)
    }

    override fun onAddNewPlaylist() {
        val event = Bundle().apply {
            // For a new playlist there is no id yet, so click_link holds the event name itself.
            putString(TAG_CLICK_LINK,EVENT_NEW_PLAYLIST)
            putString("user_type", getUserAnalytics())
        }
        firebaseEngagementUseCase.sendEvent(EVENT_NEW_PLAYLIST, event)
    }

    private fun getUserAnalytics(): String {
        // A preview subscription reports "free"; every other subscription state reports
        // "unlimited".
        return if (MySubscription.isPreview(MyApplication.getAppContext())) {
            "free"
        } else {
            "unlimited"
        }
    }

    companion object {
        const val TAG_CLICK_LINK = "click_link"
        const val EVENT_EXISTING_PLAYLIST = "add_to_existing_playlist"
        const val EVENT_NEW_PLAYLIST = "add_to_new_playlist"
    }
}
