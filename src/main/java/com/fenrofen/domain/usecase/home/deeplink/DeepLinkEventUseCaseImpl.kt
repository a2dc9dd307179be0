/*
 * Turns an event deep link into a navigation status by checking the id, fetching the event detail,
 * and packing it into a bundle for the event artist detail screen. The request is callback-based
 * and is adapted into a suspend call by doRequest. A failed request is rethrown to the flow's
 * collector rather than emitted as a not-found status.
 */
package com.fenrofen.domain.usecase.home.deeplink

import android.os.Bundle

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.TopEventDetailTask
import com.fenrofen.domain.home.deeplink.DeepLinkEventUseCase
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.draralor.imk.model.EventDetail

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeepLinkEventUseCaseImpl @Inject constructor(
    private val requestMusicManager: RequestMusicManager,
    private val topEventDetailTask: TopEventDetailTask,
) : DeepLinkEventUseCase {

    override suspend fun doRequest(entityID: String): EventDetail {
        // The callbacks are set before addRequest, so even a result delivered at once reaches this
        // continuation. The single injected task is reconfigured with a new id and new callbacks
        // on every call.
        return suspendCoroutine { continuation ->
            topEventDetailTask.setEntityID(entityID)
            topEventDetailTask.setOnRequestSuccess { artistItem ->
                continuation.resume(artistItem)
            }
            topEventDetailTask.setOnRequestFailed { error ->
                continuation.resumeWithException(error)
            }
            requestMusicManager.addRequest(topEventDetailTask)
        }
    }

    override suspend fun handleDeepLink(entityID: String?): Flow<StatusDeeplink> = flow {

        // isBlank also catches whitespace-only ids such as "  ". These emit not-found and end the
        // flow without any request.
        if (entityID == null || entityID.isBlank()) {
            emit(StatusDeeplink.ShowDialogNotFound("entityID is null or blank"))
            return@flow
        }

        val event = doRequest(entityID)
        val bundle = Bundle()
        // The whole event goes under EVENT_KEY, and its own entityID is also passed separately
        // under artistId.
        bundle.putSerializable("EVENT_KEY", event)
        bundle.putString("artistId", event.entityID)

        emit(
            StatusDeeplink.NavigateTo(
                rootNavigation = RootNavigation.EVENT_ARTIST_DETAIL,
                bundle = bundle
            )
        )
    }
}
