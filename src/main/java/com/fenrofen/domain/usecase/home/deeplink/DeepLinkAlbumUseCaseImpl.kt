/*
 * Turns an album deep link id into a StatusDeeplink. handleDeepLink rejects blank or non-numeric
 * ids, then awaits doRequest, which turns the callback-based album task into a suspending call,
 * and emits either a not-found dialog or one NavigateTo album detail.
 */
package com.fenrofen.domain.usecase.home.deeplink

import android.os.Bundle
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.AlbumDetailTask
import com.alrarix.models.AlbumVO
import com.fenrofen.domain.home.deeplink.DeepLinkAlbumUseCase
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeepLinkAlbumUseCaseImpl @Inject constructor(
    private val requestMusicManager: RequestMusicManager,
    private val albumDetailTask: AlbumDetailTask,

): DeepLinkAlbumUseCase {

    override suspend fun doRequest(albumId: String): AlbumVO {
        // Suspends until a task callback resumes it; resuming the same continuation twice would
        // throw IllegalStateException.
        return suspendCoroutine { coroutine ->

            albumDetailTask.apply {
                setAlbumId(albumId)
            }.also {
                it.setOnRequestSuccess { vo ->
                    coroutine.resume(vo)
                }
                it.setOnRequestFailed { e ->
                    coroutine.resumeWithException(e)
                }
            }.also {
                // The task is queued only after both callbacks are registered on it.
                requestMusicManager.addRequest(it)
            }
        }
    }

    override fun handleDeepLink(albumId: String?): Flow<StatusDeeplink> = flow {
        if (albumId.isNullOrBlank()) {
            emit(StatusDeeplink.ShowDialogNotFound("albumId is null or blank"))
            return@flow
        }

        try {
            // Parses only to check the id is numeric and discards the value, so "12a", or
            // "99999999999" (overflows Int), ends in the not-found dialog.
            albumId.toInt()
            // A failed request rethrows here; only NumberFormatException is caught, so it reaches
            // the collector.
            val album = doRequest(albumId)

            if (album.id.isNullOrBlank()) {
                emit(StatusDeeplink.ShowDialogNotFound("album.id is null or blank"))
                return@flow
            }

            val bundle = Bundle().apply {
                // Passes the deep link's albumId, not album.id.
                putString("albumId", albumId)
                putBoolean("isPlaylistDeepLink", true)
                putBoolean("isDeeplinkSong", true)
            }
            emit(StatusDeeplink.NavigateTo(RootNavigation.ALBUM_DETAIL, bundle))

        } catch (e: NumberFormatException) {
            emit(StatusDeeplink.ShowDialogNotFound(e.toString()))
        }
    }


}
