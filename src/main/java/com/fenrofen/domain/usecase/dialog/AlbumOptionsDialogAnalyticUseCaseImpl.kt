/*
 * Turns each option picked from an album context menu into one analytics event sent through the
 * injected FirebaseEngagementUseCase. Every public send method posts the same event name,
 * "select_context_menu". The methods differ only in the content_option label they pass to
 * getBundleAlbum. That helper builds the bundle from the album's id, title and artist, plus a
 * user_type read fresh from the subscription state on each call, so the class keeps no state of
 * its own.
 */
package com.fenrofen.domain.usecase.dialog

import android.os.Bundle
import com.alrarix.models.AlbumVO
import com.fenrofen.domain.dialog.AlbumOptionsDialogAnalyticUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.draralor.imk.application.MyApplication
import com.draralor.imk.model.MySubscription
import javax.inject.Inject

class AlbumOptionsDialogAnalyticUseCaseImpl @Inject constructor(
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase
) : AlbumOptionsDialogAnalyticUseCase {

    /**
     * Sending Close Analytics
     */
    override fun sendCloseAnalytic(albumVO: AlbumVO) {
        // The event name is repeated in every send method, so renaming it means changing all six
        // calls; only the option label, here "close menu", tells the events apart.
        firebaseEngagementUseCase.sendEvent(
            eventName = "select_context_menu",
            bundle = getBundleAlbum(
                albumVO,
                "close menu"
            )
        )
    }

    /**
     * Sending Next Analytics
     */
    override fun sendNextAnalytic(albumVO: AlbumVO) {
        firebaseEngagementUseCase.sendEvent(
            eventName = "select_context_menu",
            bundle = getBundleAlbum(
                albumVO,
                "next song"
            )
        )
    }

    /**
     * Sending Last Analytics
     */
    override fun sendLastAnalytic(albumVO: AlbumVO) {
        firebaseEngagementUseCase.sendEvent(
            eventName = "select_context_menu",
            bundle = getBundleAlbum(
                albumVO,
                "last song"
            )
        )
    }

    /**
     * Sending Add Analytics
     */
    override fun sendAddAnalytic(albumVO: AlbumVO) {
        firebaseEngagementUseCase.sendEvent(
            eventName = "select_context_menu",
            bundle = getBundleAlbum(
                albumVO,
                "add to playlist"
            )
        )
    }

    /**
     * Sending Favorite Analytics
     */
    override fun sendFavoriteAnalytic(albumVO: AlbumVO) {
        firebaseEngagementUseCase.sendEvent(
            eventName = "select_context_menu",
            bundle = getBundleAlbum(
                albumVO,
                "add to favorites"
            )
        )
    }

    /**
     * Sending Download Analytics
     */
    override fun sendDownloadAnalytic(albumVO: AlbumVO) {
        firebaseEngagementUseCase.sendEvent(
            eventName = "select_context_menu",
            bundle = getBundleAlbum(
                albumVO,
                "download content"
            )
        )
    }

    /**
     * Get Bundle
     */
    private fun getBundleAlbum(albumVO: AlbumVO, contentOption: String): Bundle {
        // A new Bundle is built for each event; content_id and content_type are always set, with
        // content_type fixed to "album" for every option.
        val bundle = Bundle()
        bundle.putString("content_id", albumVO.id)
        bundle.putString(
            "content_type",
            "album"
        )

        // A null title leaves the content_title key out instead of storing a null; when present it
        // is lowercased with Kotlin's locale-independent lowercase(), so "Abbey Road" is sent as
        // "abbey road".
        if (albumVO.albumName != null) {
            bundle.putString(
                "content_title",
                albumVO.albumName.lowercase()
            )
        }

        // The same rule applies to the artist: the content_author key is absent when
        // artistNameAsString is null, and otherwise lowercased.
        if (albumVO.artistNameAsString != null) {
            bundle.putString(
                "content_author",
                albumVO.artistNameAsString.lowercase()
            )
        }

        bundle.putString("content_option", contentOption)
        bundle.putString(
            "user_type",
            getUserAnalytics()
        )

        return bundle
    }

    /**
     * Get User Analytics
     */
    private fun getUserAnalytics(): String {
        // Preview subscriptions are reported as "free" and all others as "unlimited", so user_type
        // takes exactly two values.
        return if (MySubscription.isPreview(MyApplication.getAppContext()))
            "free"
        else {
            "unlimited"
        }
    }
}
