/*
 * Fetches the top playlists through the request manager and turns them into one navigation event
 * for the top-playlists screen. handleDeepLink suspends on doRequest, which bridges the task's
 * success and failure callbacks into a coroutine. It then packs the resulting list into a Bundle
 * for the navigation event.
 */
package com.fenrofen.domain.usecase.home.deeplink

import android.os.Bundle

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.GetAppTopsTopPlaylistsTask
import com.alrarix.models.PlaylistVO
import com.fenrofen.domain.home.deeplink.DeepLinkTopsUseCase
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import com.fenrofen.presentation.fragments.navigation.RootNavigation

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeepLinkTopsUseCaseImpl @Inject constructor(
    private val requestMusicManager: RequestMusicManager,
    private val getAppTopsTopPlaylistsTask: GetAppTopsTopPlaylistsTask
) : DeepLinkTopsUseCase {

    /**
     * Both callbacks are registered before addRequest so the result always has a listener. A
     * failure resumes with the error, which is rethrown inside handleDeepLink's flow to its
     * collector.
     */
    override suspend fun doRequest(): List<PlaylistVO> = suspendCoroutine { continuation ->
        getAppTopsTopPlaylistsTask.setOnRequestSuccess { playlists ->
            continuation.resume(playlists)
        }
        getAppTopsTopPlaylistsTask.setOnRequestFailed { error ->
            continuation.resumeWithException(error)
        }
        requestMusicManager.addRequest(getAppTopsTopPlaylistsTask)
    }

    override suspend fun handleDeepLink(): Flow<StatusDeeplink> = flow {
        val result = doRequest()
        val bundle = Bundle()
        // The list is copied into an ArrayList because putSerializable needs a Serializable value.
        bundle.putSerializable("playlists", ArrayList(result))
        emit(
            StatusDeeplink.NavigateTo(
                rootNavigation = RootNavigation.TOP_PLAYLISTS,
                bundle = bundle
            )
        )
    }
}
