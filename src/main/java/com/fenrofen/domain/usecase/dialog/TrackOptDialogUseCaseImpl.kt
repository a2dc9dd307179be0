/*
 * Backs a track options dialog: it queues a track into the player, reads and toggles a track's
 * favorite flag, starts a radio from a track and decides whether base controls apply to the
 * current media. Callback-based repository calls are wrapped as suspend functions so callers can
 * await them. A favorite toggle goes through the repository first, then updates the track object
 * and posts events on two buses. A track that has just become a favorite also gets a Linkfire
 * check.
 */
package com.fenrofen.domain.usecase.dialog

import android.content.Context

import com.alrarix.events.FavoriteEvent
import com.alrarix.linkfire.model.Linkfire
import com.alrarix.linkfire.presenter.LinkfirePresenter
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO
import com.alrarix.repository.interfaces.UserInteractionsRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.dialog.TrackOptDialogUseCase
import com.fenrofen.utils.AppEventBus
import com.fenrofen.utils.AppEventBusController
import com.fenrofen.utils.AppEventType
import com.draralor.imk.events.BusProvider
import com.draralor.imk.events.FavoriteMediaInfoEvent
import com.draralor.imk.events.FavoriteTrackEvent
import com.draralor.imk.events.RadioPredictiveDialog
import com.draralor.imk.model.MySubscription

import javax.inject.Inject

import kotlin.coroutines.suspendCoroutine
import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

class TrackOptDialogUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository,
    private val mySubscription: MySubscription,
    private val playerMusicManager: PlayerMusicManager,
    private val userInteractionsRepository: UserInteractionsRepository
) : TrackOptDialogUseCase {

    companion object {
        private const val INCOMPLETE_DATA_ADD_TO_KEY = "dialog_incomplete_add_playlist"
    }

    /**
     * Read once when the instance is built, so addLastTrack and addNextTrack use this value, not
     * the player's playlist at call time.
     */
    private val hasPreviousPlaylist: Boolean = playerMusicManager.playlist != null

    /**
     * The same list serves as both track list and origin list, and shuffle is set to 0 before
     * playing, so the tracks play in the given order.
     */
    private fun enqueueSingleSong(trackList: List<TrackVO>) {
        val playlist = PlaylistVO().apply {
            this.trackList = trackList
            entityType = "options"
            originTrackList = trackList
        }
        playerMusicManager.shuffleStatus = 0
        playerMusicManager.playPlaylist(playlist)
    }

    /**
     * Sends the negated state as the new value, so status true asks to unfavorite. Success resumes
     * with true. An error cancels the continuation, so the awaiting caller gets a
     * CancellationException rather than false.
     */
    private suspend fun updateFavoriteStatus(
        trackId: String,
        status: Boolean
    ): Boolean = suspendCancellableCoroutine { cont ->
        userInteractionsRepository.updateFavoriteTrack(
            trackId,
            !status,
            object : UserInteractionsRepository.SetFavoriteCallback {
                override fun onError(error: Throwable?) { cont.cancel() }
                override fun onSuccess() { cont.resume(true) }
            }
        )
    }

    /**
     * When a playlist existed at construction, the track is appended to it; otherwise it starts
     * playing on a playlist of its own.
     */
    override fun addLastTrack(track: TrackVO) {
        listOf(track).apply {
            if (hasPreviousPlaylist) {
                playerMusicManager.addLast(this)
            } else {
                enqueueSingleSong(this)
            }
        }
    }

    /**
     * Uses the same branching as addLastTrack, but calls addNext when a playlist exists.
     */
    override fun addNextTrack(track: TrackVO) {
        listOf(track).apply {
            if (hasPreviousPlaylist) {
                playerMusicManager.addNext(this)
            } else {
                enqueueSingleSong(this)
            }
        }
    }

    /**
     * A repository error is reported as not favorite, so callers can't tell a failure from a false
     * result.
     */
    override suspend fun getTrackFavoriteStatus(id: String): Boolean = suspendCoroutine { cont ->
        userInteractionsRepository.isTrackFavorite(id, object : UserInteractionsRepository.IsFavoriteCallback {
            override fun onError() { cont.resume(false) }
            override fun onSuccess(isFavorite: Boolean) { cont.resume(isFavorite) }
        })
    }

    /**
     * Only media types 1, 2 and 3 disable base controls. Any other type, or no current media,
     * allows them; for example, mediaType 2 returns false.
     */
    override fun isBaseControlsAllowed(): Boolean {
        playerMusicManager.currentMediaInfo?.let {
            val isPodcast = 3 == it.mediaType
                    || 1 == it.mediaType
                    || 2 == it.mediaType
            return !isPodcast
        }
        return true
    }

    /**
     * For example, currentState false asks the repository for true, sets track.isFavorite to true,
     * posts events carrying true and runs the Linkfire check. currentState true requests false and
     * skips Linkfire. A repository failure returns false before the track is touched.
     */
    override suspend fun Context.onFavoriteClick(
        track: TrackVO,
        currentState: Boolean
    ): Boolean {
        try {
            val favoriteUpdated = updateFavoriteStatus(
                track.id,
                currentState
            )

            if (favoriteUpdated) {
                track.isFavorite = currentState.not()

                // Update favorite status in bus events
                BusProvider.getInstance().apply {
                    post(
                        FavoriteMediaInfoEvent(
                            track.id, currentState.not(), "phonograms"
                        )
                    )
                    post(FavoriteEvent(track))
                }

                AppEventBusController.publishEvent(AppEventBus(AppEventType.FAVORITE_TRACK, FavoriteTrackEvent(track)))

                // True only when currentState was false, that is, the track becomes a favorite
                // with this click.
                if (track.isFavorite) {
                    // Both texts are looked up by key and combined with the track's id and name;
                    // the receiver Context feeds the presenter.
                    val linkfireAction = apaRepository.getApaText("linkfire_action_follow")
                    val linkfireType = apaRepository.getApaText("linkfire_type_track")
                    val linkfire = Linkfire(track.id, track.name, linkfireType, linkfireAction)
                    LinkfirePresenter(this@onFavoriteClick).validateIsLinkfireEnabled(linkfire)
                }

                return true
            }

            return false

        } catch (throwable: Throwable) {
            return false
        }
    }

    /**
     * Preview subscriptions get a dialog event instead of a radio. Otherwise the radio is seeded
     * from the first artist id, so artistId must hold at least one entry.
     */
    override fun onRadioClick(track: TrackVO) {
        if (mySubscription.isPreview) {
            BusProvider.getInstance().post(RadioPredictiveDialog())
        } else {
            playerMusicManager.playRadioPredictive(track.artistId[0], track)
        }
    }

    override fun getIncompleteDataErrorMessage(): String {
        return apaRepository.getApaText(INCOMPLETE_DATA_ADD_TO_KEY)
    }
}
