/*
 * Builds Firebase analytics events for the playlist context menu. Each public send method posts a
 * "select_context_menu" event through FirebaseEngagementUseCase. The bundle comes from
 * getBundlePlaylist, and the methods differ only in the content_option string they pass. The
 * bundle carries the playlist's id, lowercased title, an author label chosen from playlistType,
 * and a user type read from the subscription state at send time. Nothing is stored between calls,
 * so the methods can be called in any order.
 */
package com.fenrofen.domain.usecase.dialog

import android.os.Bundle

import com.alrarix.models.PlaylistVO
import com.fenrofen.domain.dialog.PlaylistDialogAnalyticUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.draralor.imk.application.MyApplication
import com.draralor.imk.model.MySubscription

import javax.inject.Inject

class PlaylistDialogAnalyticUseCaseImpl @Inject constructor(
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase
) : PlaylistDialogAnalyticUseCase {
    /**
     * Creates a new Bundle on every call. The only input besides the playlist is contentOption,
     * which tells which menu entry was tapped.
     */
    private fun getBundlePlaylist(playlist: PlaylistVO, contentOption: String): Bundle {
        val bundle = Bundle()
        bundle.putString("content_id", playlist.id.toString())
        bundle.putString("content_type", "playlist")
        // When title is null the content_title key is left out entirely rather than sent empty.
        // Lowercasing means "My Mix" is sent as "my mix".
        playlist.title?.let { bundle.putString("content_title", it.lowercase()) }
        // Only playlistType 4 is reported as a user playlist; every other value, including any
        // type added later, falls to the catalog author label.
        if (4 == playlist.playlistType) bundle.putString(
            "content_author",
            "user playlist"
        ) else bundle.putString(
            "content_author",
            "claro musica"
        )
        bundle.putString("content_option", contentOption)
        // Reads the userAnalytics getter here, so the user type reflects the subscription state at
        // the moment the event is built.
        bundle.putString("user_type", userAnalytics)
        return bundle
    }

    /**
     * The event name is the same for every menu action, so anything reading these events can tell
     * the actions apart only by content_option.
     */
    override fun sendAddAnalytic(playlistVO: PlaylistVO) {
        firebaseEngagementUseCase.sendEvent(
            "select_context_menu", getBundlePlaylist(
                playlistVO,
                "add to playlist"
            )
        )
    }

    override fun sendCloseAnalytic(playlistVO: PlaylistVO) {
        firebaseEngagementUseCase.sendEvent(
            "select_context_menu", getBundlePlaylist(
                playlistVO,
                "close menu"
            )
        )
    }

    override fun sendDeleteAnalytic(playlistVO: PlaylistVO) {
        firebaseEngagementUseCase.sendEvent(
            "select_context_menu", getBundlePlaylist(
                playlistVO,
                "delete playlist"
            )
        )
    }

    override fun sendDownloadAnalytic(playlistVO: PlaylistVO) {
        firebaseEngagementUseCase.sendEvent(
            "select_context_menu", getBundlePlaylist(
                playlistVO,
                "download content"
            )
        )
    }

    override fun sendEditAnalytic(playlistVO: PlaylistVO) {
        firebaseEngagementUseCase.sendEvent(
            "select_context_menu", getBundlePlaylist(
                playlistVO,
                "edit playlist"
            )
        )
    }

    override fun sendFavoriteAnalytic(playlistVO: PlaylistVO) {
        firebaseEngagementUseCase.sendEvent(
            "select_context_menu", getBundlePlaylist(
                playlistVO,
                "add to favorites"
            )
        )
    }

    override fun sendInfoAnalytic(playlistVO: PlaylistVO) {
        firebaseEngagementUseCase.sendEvent(
            "select_context_menu", getBundlePlaylist(
                playlistVO,
                "information"
            )
        )
    }

    override fun sendLastAnalytic(playlistVO: PlaylistVO) {
        firebaseEngagementUseCase.sendEvent(
            "select_context_menu", getBundlePlaylist(
                playlistVO,
                "last song"
            )
        )
    }

    override fun sendNextAnalytic(playlistVO: PlaylistVO) {
        firebaseEngagementUseCase.sendEvent(
            "select_context_menu", getBundlePlaylist(
                playlistVO,
                "next song"
            )
        )
    }

    override fun sendRadioAnalytic(playlistVO: PlaylistVO) {
        firebaseEngagementUseCase.sendEvent(
            "select_context_menu", getBundlePlaylist(
                playlistVO,
                "activate radio"
            )
        )
    }

    /**
     * Recomputed on every access, with no caching. Preview subscriptions map to "free" and
     * everything else maps to "unlimited".
     */
    private val userAnalytics: String
        get() = if (MySubscription.isPreview(MyApplication.getAppContext())) "free" else "unlimited"
}
