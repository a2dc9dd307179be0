/*
 * Builds and sends analytics events for playlist and track actions. For most actions, one of two
 * private builders turns a playlist or track into a Bundle of content fields, and the Bundle goes
 * to the engagement use case under a fixed event name. Play and shuffle instead go to the
 * player-interactions analytics, with the author chosen from the playlist type. The preview
 * subscription state is read from the app-wide context on every call, not cached.
 */
package com.fenrofen.domain.usecase.playlist

import android.content.Context
import android.os.Bundle

import com.alrarix.firebase.playerinteractions.PlayerInteractionsEventAnalytics
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO
import com.fenrofen.domain.playlist.PlaylistAnalyticsUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.draralor.imk.application.MyApplication
import com.draralor.imk.model.MySubscription

import javax.inject.Inject

class PlaylistAnalyticUseCaseImpl @Inject constructor(
    val firebaseEngagementUseCase: FirebaseEngagementUseCase,
    private val playerInteractionsEventAnalytics: PlayerInteractionsEventAnalytics
) : PlaylistAnalyticsUseCase {

    /**
     * The id is stringified, for example 12 becomes "12". The title is lowercased, and its key is
     * left out when the title is null.
     */
    private fun getBundlePlaylist(playlist: PlaylistVO): Bundle {
        val itemBundle = Bundle()
        itemBundle.run {
            putString("content_id", playlist.id.toString())
            putString("content_type", "playlist")
            playlist.title?.let {
                putString("content_title", it.lowercase())
            }
            // Playlist type 4 is reported as a user playlist
            if (4 == playlist.playlistType) {
                putString("content_author", "user playlist")
            } else {
                putString("content_author", "claro musica")
            }
            putString("user_type", getUserAnalytics())
        }
        return itemBundle
    }

    /**
     * The id is put as is. The name and artist are lowercased, and each key is omitted when null,
     * so unlike playlist bundles a track bundle may have no content_author.
     */
    private fun getBundleTrack(track: TrackVO): Bundle {
        val itemBundle = Bundle()
        itemBundle.run {
            putString("content_id", track.id)
            putString("content_type", "song")
            track.name?.let {
                putString("content_title", it.lowercase())
            }
            track.artistNameAsString?.let {
                putString("content_author", it.lowercase())
            }
            putString("user_type", getUserAnalytics())
        }
        return itemBundle
    }

    override fun sendDownloadAnalytic(playlistVO: PlaylistVO) {
        firebaseEngagementUseCase.sendEvent(
            eventName = "download_content",
            bundle = getBundlePlaylist(playlistVO)
        )
    }

    override fun sendFavoriteAnalytic(playlistVO: PlaylistVO) {
        firebaseEngagementUseCase.sendEvent(
            eventName = "add_to_favorites",
            bundle = getBundlePlaylist(playlistVO)
        )
    }

    override fun sendMenuPlaylistAnalytic(playlistVO: PlaylistVO) {
        firebaseEngagementUseCase.sendEvent(
            eventName = "select_context_menu",
            bundle = getBundlePlaylist(playlistVO)
        )
    }

    override fun sendMenuTrackAnalytic(trackVO: TrackVO) {
        // This shares the event name with sendMenuPlaylistAnalytic, so the extra content_option
        // key and the "song" content_type are what mark it as a track menu event.
        val bundle = getBundleTrack(trackVO).apply {
            putString("content_option", "open context menu")
        }
        firebaseEngagementUseCase.sendEvent("select_context_menu", bundle)
    }

    override fun sendPlayAnalytic(playlistVO: PlaylistVO) {
        // For preview users a play is reported as a random play, so this path never sends a plain
        // content-play event for them.
        if (MySubscription.isPreview(MyApplication.getAppContext())) {
            sendShuffleAnalytic(playlistVO)
        } else {
            // This repeats the type-4 author rule from getBundlePlaylist and sendShuffleAnalytic,
            // so all three must be changed together.
            val author =
                if (4 == playlistVO.playlistType) {
                    "user playlist"
                } else {
                    "claro musica"
                }
            // The title is passed without lowercasing, unlike in the bundle events.
            playerInteractionsEventAnalytics.sendContentPlay(
                contentAuthor = author,
                contentId = playlistVO.id.toString(),
                contentTitle = playlistVO.title,
                contentType = "playlist"
            )
        }
    }

    override fun sendScreen(context: Context) {
        firebaseEngagementUseCase.sendScreen(context, "playlist_detail")
    }

    override fun sendShareAnalytic(playlistVO: PlaylistVO) {
        firebaseEngagementUseCase.sendEvent(
            eventName = "share_content",
            bundle = getBundlePlaylist(playlistVO)
        )
    }

    override fun sendShuffleAnalytic(playlistVO: PlaylistVO) {
        val author =
            if (4 == playlistVO.playlistType) {
                "user playlist"
            } else {
                "claro musica"
            }
        // This carries the same fields as the play path but reports a random play.
        playerInteractionsEventAnalytics.sendContentPlayRandom(
            contentAuthor = author,
            contentId = playlistVO.id.toString(),
            contentTitle = playlistVO.title,
            contentType = "playlist"
        )
    }

    override fun sendTrackSelected(track: TrackVO) {
        firebaseEngagementUseCase.sendEvent("content_select_play", getBundleTrack(track))
    }

    private fun getUserAnalytics(): String {
        // This is re-evaluated for every bundle, so a subscription change shows up in the next
        // event sent.
        return if (MySubscription.isPreview(MyApplication.getAppContext())) {
            "free"
        } else "unlimited"
    }
}
