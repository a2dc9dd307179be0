/*
 * Backs the artist contextual menu by reading and toggling an artist's favorite flag, logging an
 * engagement event after a successful toggle, and loading the artist's tracks from the local
 * downloads database. Each callback-based call is wrapped in a coroutine bridge, so callers just
 * suspend. onFavoriteClick drives the private updateFavoriteStatus, whose cancellation on error is
 * how failure reaches it.
 */
package com.fenrofen.domain.usecase.dialog

import android.content.Context
import com.alrarix.downloads.DbInterfaceImpl
import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.ArtistVO
import com.alrarix.models.TrackVO
import com.alrarix.models.util.SourceMenuEnum
import com.alrarix.repository.interfaces.UserInteractionsRepository
import com.fenrofen.domain.dialog.ArtistOptionsDialogUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.draralor.imk.utils.RemoveCacheFavorite
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine

class ArtistOptionsDialogUseCaseImpl @Inject constructor(
    private val userInteractionsRepository: UserInteractionsRepository,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase
) : ArtistOptionsDialogUseCase {

    /**
     * Asks for the opposite of currentState and suspends until the repository answers. It only
     * ever returns true; failure surfaces as an exception instead.
     */
    private suspend fun updateFavoriteStatus(
        artistId: String,
        currentState: Boolean
    ): Boolean {
        return suspendCancellableCoroutine { cont ->
            val isFavorite = !currentState

            userInteractionsRepository.updateFavoriteArtist(
                artistId,
                isFavorite,
                object : UserInteractionsRepository.SetFavoriteCallback {
                    override fun onSuccess() {
                        cont.resume(true) {}
                    }

                    // Cancelling makes the caller's await throw, which onFavoriteClick turns into false
                    override fun onError(error: Throwable?) {
                        cont.cancel()
                    }
                })
        }
    }

    /**
     * An error resolves to false, so a caller cannot tell a failed lookup from an artist that is
     * not a favorite.
     */
    override suspend fun getRadioFavoriteStatus(artistId: String) =
        suspendCoroutine { cont ->
            userInteractionsRepository.isArtistFavorite(
                artistId,
                object : UserInteractionsRepository.IsFavoriteCallback {
                    override fun onSuccess(isFavorite: Boolean) {
                        cont.resume(isFavorite)
                    }

                    override fun onError() {
                        cont.resume(false)
                    }
                })
        }

    override suspend fun onFavoriteClick(
        context: Context,
        artist: ArtistVO,
        currentState: Boolean
    ): Boolean {
        // The cached artist favorites are cleared before the update and stay cleared whether or
        // not it succeeds.
        val cacheTypeToRemove = RemoveCacheFavorite.CacheType.ARTIST
        RemoveCacheFavorite.removeTypeCache(cacheTypeToRemove, context)
        // Any throw yields false, including the !! checks on a missing id or name. True means the
        // toggle went through, not that the artist is now a favorite.
        return try {
            val artistId = artist.artistId!!
            val isUpdated = updateFavoriteStatus(artistId, currentState)
            if (isUpdated) {
                // The event carries the new state; for example, currentState true sends false for
                // an unfavorite.
                firebaseEngagementUseCase
                    .sendEventFavorite(
                        "artista",
                        artistId,
                        artist.name!!,
                        SourceMenuEnum.CONTEXTUAL_MENU.value,
                        !currentState
                    )
            }
            true
        } catch (ex: Throwable) {
            false
        }
    }

    override suspend fun requestTracks(artist: ArtistVO) =
        suspendCoroutine {
            // A null id resumes with an empty list without touching the database; otherwise the id
            // string is parsed to an Int for the lookup.
            artist.artistId?.let { artistId ->
                DbInterfaceImpl
                    .getInstance()
                    .getTracksByArtistId(artistId.toInt(), object : GenericCallback<List<TrackVO>> {
                        override fun onSuccess(tracks: List<TrackVO>) {
                            it.resume(tracks)
                        }
                    })
            } ?: run {
                it.resume(listOf<TrackVO>())
            }
        }
}
