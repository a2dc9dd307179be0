/*
 * Turns an artist deep link id into a StatusDeeplink, choosing an online or offline artist screen.
 * handleDeepLink rejects blank or non-numeric ids, then awaits doRequest, which wraps the
 * callback-based artist task in suspendCoroutine and queues it on the request manager once its
 * callbacks are set. A response without artistId gives a not-found dialog; otherwise one
 * NavigateTo is emitted.
 */
package com.fenrofen.domain.usecase.home.deeplink

import android.os.Bundle
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.ArtistDetailTask
import com.alrarix.models.ArtistVO
import com.fenrofen.domain.home.deeplink.DeepLinkArtistUseCase
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeepLinkArtistUseCaseImpl @Inject constructor(
    private val requestMusicManager: RequestMusicManager,
    private val artistDetailTask: ArtistDetailTask,

): DeepLinkArtistUseCase {

    override suspend fun doRequest(artistId: String): ArtistVO {
        return suspendCoroutine { coroutine ->

            artistDetailTask.apply {
                // The injected task instance is reconfigured on each call rather than created
                // anew.
                setArtistId(artistId)
            }.also {
                it.setOnRequestSuccess { vo ->
                    coroutine.resume(vo)
                }
                it.setOnRequestFailed { e ->
                    coroutine.resumeWithException(e)
                }
            }.also {
                requestMusicManager.addRequest(it)
            }
        }
    }

    /**
     * The returned flow is cold, so nothing is validated or requested until it is collected.
     */
    override suspend fun handleDeepLink(artistId: String?, isOffline: Boolean): Flow<StatusDeeplink> = flow {
        if (artistId.isNullOrBlank()) {
            emit(StatusDeeplink.ShowDialogNotFound("artistId is null or blank"))
            return@flow
        }
        try {
            // Numeric check only; "abc" or an Int overflow throws NumberFormatException and ends
            // in the not-found dialog.
            artistId.toInt()
            // A request failure propagates out of the flow, since only NumberFormatException is
            // caught below.
            val deeplink = doRequest(artistId)
            if (deeplink.artistId.isNullOrBlank()) {
                emit(StatusDeeplink.ShowDialogNotFound("artistId id is null or blank"))
                return@flow
            }

            val bundle = Bundle().apply {
                // Uses the artistId from the response, not the raw deep link argument.
                putString("artistId", deeplink.artistId)
                putBoolean("isPlayingDeepLink", true)
            }

            // Both destinations receive the same bundle; only the route differs.
            if (isOffline)
                emit(StatusDeeplink.NavigateTo(RootNavigation.ARTIST_DETAIL_OFFLINE, bundle))
            else
                emit(StatusDeeplink.NavigateTo(RootNavigation.ARTIST_DETAIL, bundle))
        } catch (e: NumberFormatException) {
            emit(StatusDeeplink.ShowDialogNotFound(e.toString()))
        }
    }


}
