/*
 * Handles favorites for a radio in the options dialog. It reads a radio's favorite status and
 * toggles it. The repository's callback API is wrapped in suspend functions. On a click, the
 * favorite flag on the player's current media info and on the radio is flipped before the
 * repository request. If the request succeeds, the change is broadcast on BusProvider and
 * AppEventBusController and recorded as an analytics favorite event. If it fails, both flags are
 * restored.
 */
package com.fenrofen.domain.usecase.dialog

import com.alrarix.common.utils.GeneralLog
import com.alrarix.events.FavoriteEvent
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.Radio
import com.alrarix.models.util.SourceMenuEnum
import com.alrarix.repository.interfaces.UserInteractionsRepository
import com.fenrofen.domain.dialog.RadioOptionsDialogUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.utils.AppEventBus
import com.fenrofen.utils.AppEventBusController
import com.fenrofen.utils.AppEventType
import com.draralor.imk.events.BusProvider
import com.draralor.imk.events.FavoriteMediaInfoEvent

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.suspendCancellableCoroutine

class RadioOptionsDialogUseCaseImpl @Inject constructor(
    private val userInteractionsRepository: UserInteractionsRepository,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase,
    private val playerMusicManager: PlayerMusicManager,
) : RadioOptionsDialogUseCase {
    /**
     * Tag used when logging failures caught in onFavoriteClick.
     */
    private val tagRadio = RadioOptionsDialogUseCase::class.java.name

    // Requests the opposite of currentState; cancels the coroutine when the request fails
    private suspend fun updateFavoriteStatus(
        idRadio: String,
        currentState: Boolean,
    ): Boolean =
        suspendCancellableCoroutine { continuation ->
            userInteractionsRepository.updateFavoriteRadio(idRadio, !currentState,
                object : UserInteractionsRepository.SetFavoriteCallback {
                    override fun onSuccess() {
                        // Only true is ever resumed, so a caller gets either true or a
                        // cancellation, never false.
                        continuation.resume(true)
                    }

                    override fun onError(error: Throwable?) {
                        // The error is discarded. Cancelling makes the awaiting caller throw a
                        // CancellationException, which the catch in onFavoriteClick turns into a
                        // rollback.
                        continuation.cancel()
                    }
                })
        }

    /**
     * Uses a non-cancellable suspension, and a lookup error resumes with false. Callers therefore
     * cannot tell "not a favorite" apart from a failed lookup.
     */
    override suspend fun getRadioFavoriteStatus(radioId: String) =
        suspendCoroutine { continuation ->
            userInteractionsRepository.isRadioFavorite(
                radioId,
                object : UserInteractionsRepository.IsFavoriteCallback {
                    override fun onSuccess(isFavorite: Boolean) {
                        continuation.resume(isFavorite)
                    }

                    override fun onError() {
                        continuation.resume(false)
                    }

                })
        }

    override suspend fun onFavoriteClick(radio: Radio, currentState: Boolean): Boolean {
        // With no current media info nothing is changed or sent, and false is returned.
        val mediaInfo = playerMusicManager.currentMediaInfo ?: return false
        val oldFavoriteValue: Boolean = mediaInfo.isFavorite
        // The toggle is optimistic: the local state changes before the repository answers. For
        // example, false becomes true right away and reverts to false only if the catch below
        // runs.
        mediaInfo.isFavorite = !oldFavoriteValue
        radio.isFavorite = mediaInfo.isFavorite
        try {
            // The request asks for !currentState, while the local flags were flipped from
            // mediaInfo's own value.
            val saved = updateFavoriteStatus(radio.radioIdString, currentState)
            if (saved) {
                // Runs only after the repository confirms. The legacy bus, then the app event bus,
                // then the favorite bus are notified, all carrying the radio's new isFavorite
                // value.
                BusProvider.getInstance().post(
                    FavoriteMediaInfoEvent(
                        radio.id,
                        radio.isFavorite,
                        "radios"
                    )
                )
                AppEventBusController.publishEvent(
                    AppEventBus(
                        AppEventType.FAVORITE_RADIO, radio
                    )
                )
                BusProvider.getInstance().post(FavoriteEvent(radio))
                // The analytics event records the new state, with the source reported as the
                // contextual menu.
                firebaseEngagementUseCase.sendEventFavorite(
                    "artista",
                    radio.id,
                    radio.title,
                    SourceMenuEnum.CONTEXTUAL_MENU.value,
                    radio.isFavorite
                )
                return true
            }
        } catch (throwable: Throwable) {
            // Restores the value captured before the toggle, so the media info and the radio match
            // again after a failed save.
            mediaInfo.isFavorite = oldFavoriteValue
            radio.isFavorite = oldFavoriteValue
            GeneralLog.e(tagRadio, throwable)
        }
        // Reached after a caught failure, once both flags have been rolled back.
        return false
    }
}
