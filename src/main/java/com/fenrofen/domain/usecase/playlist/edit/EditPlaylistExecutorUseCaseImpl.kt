/*
 * Runs three playlist edits against the server (rename, track reorder and track removal) and
 * reports each one as a cold Flow of EditPlaylistExecutor states. Each public method wraps a
 * callback-based request task in a suspend helper and queues it on RequestMusicManager under the
 * shared TAG. On success it clears the local playlist caches and publishes PLAYLIST_RELOAD. Any
 * throwable is logged as an AlertGenericException and becomes a Retry state that carries
 * error-dialog texts and the caller's retry callback. Nothing is sent until a flow is collected,
 * and each collection sends a new request.
 */
package com.fenrofen.domain.usecase.playlist.edit

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.alrarix.common.utils.GeneralLog
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.CreateOrUpdatePlaylistTask
import com.alrarix.managers.request.tasks.RemovePlaylistItemTask
import com.alrarix.managers.request.tasks.UpdateMusicOrderTask
import com.alrarix.models.AlertGenericException
import com.alrarix.models.TrackVO
import com.alrarix.mvp.models.MyPlaylistsModel
import com.alrarix.recently_played.RecentlyPlayedRepositoryImpl
import com.alrarix.repository.UserPlaylistRepositoryImpl
import com.alrarix.repository.interfaces.UserPlaylistRepository
import com.alrarix.utils.UserPlaylistsCacheHelper
import com.fenrofen.domain.playlist.edit.EditPlaylistExecutorUseCase
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase
import com.fenrofen.domain.usecase.recentlyplayed.RecentlyPlayedUseCaseImpl
import com.fenrofen.entity.playlist.edit.EditPlaylistExecutor
import com.fenrofen.utils.AppEventBus
import com.fenrofen.utils.AppEventBusController
import com.fenrofen.utils.AppEventType
import com.draralor.imk.application.MyApplication

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class EditPlaylistExecutorUseCaseImpl : EditPlaylistExecutorUseCase {

    /**
     * The request manager is not injected here; it comes from the RequestMusicManager singleton,
     * so every instance built this way queues on the same shared manager.
     */
    @Inject
    constructor(
        context: Context,
        errorDialogLabelUseCase: ErrorDialogLabelUseCase,
        userPlaylistRepository: UserPlaylistRepository
    ) {
        this.context = context
        requestMusicManager = RequestMusicManager.getInstance()
        userPlayListRepository = userPlaylistRepository
        errorDialogUseCase = errorDialogLabelUseCase
    }

    /**
     * The repository comes before the error-label use case here, which is the reverse of the
     * injected constructor's order.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    constructor(
        context: Context,
        requestMusicManager: RequestMusicManager,
        userPlaylistRepository: UserPlaylistRepository,
        errorDialogLabelUseCase: ErrorDialogLabelUseCase,
    ) {
        this.context = context
        this.requestMusicManager = requestMusicManager
        userPlayListRepository = userPlaylistRepository
        errorDialogUseCase = errorDialogLabelUseCase
    }

    /**
     * Empties four playlist stores, each through a fresh object built on the stored context. It
     * runs only after a request succeeds and before the reload event, so any reload that the event
     * triggers does not read these caches.
     */
    private fun clearPlaylistCaches() {
        MyPlaylistsModel(context).clearApiCache()
        MyPlaylistsModel(context).clearCache()
        UserPlaylistsCacheHelper.remove()
        UserPlaylistRepositoryImpl(context).clearCacheUserPlaylists()
    }

    /**
     * Emits Loading first and then exactly one Success or Retry. Success carries the string
     * returned by the server task, while the recently played entry is updated with the caller's
     * playlistId.
     */
    override fun changePlaylistName(
        name: String,
        playlistId: String,
        onRetryAction: () -> Unit
    ): Flow<EditPlaylistExecutor<String>> = flow {
        emit(EditPlaylistExecutor.Loading)
        val executor: EditPlaylistExecutor<String> = try {
            val playlistid = requestTitleUpdate(name, playlistId)
            clearPlaylistCaches()
            updateRecentlyPlayed(playlistId, name)
            AppEventBusController.publishEvent(
                AppEventBus(AppEventType.PLAYLIST_RELOAD, null)
            )
            EditPlaylistExecutor.Success(playlistid)
        } catch (throwable: Throwable) {
            // The original throwable is kept as the cause of the logged exception, and the user
            // sees only the generic texts from initializeTexts.
            val exception = AlertGenericException("ALERT_CUSTOM", throwable)
            GeneralLog.logException(exception)

            val texts = errorDialogUseCase.initializeTexts()
            EditPlaylistExecutor.Retry(
                fields = texts,
                action = onRetryAction,
            )
        }
        emit(executor)
    }

    /**
     * This method emits no Loading state, only a single Success holding the task's Boolean, or a
     * Retry.
     */
    override fun changeTracksPosition(
        tracks: List<TrackVO>,
        playlistId: String,
        onRetryAction: () -> Unit
    ): Flow<EditPlaylistExecutor<Boolean>> = flow {
        val executor: EditPlaylistExecutor<Boolean> = try {
            // The reload event is published only after the server confirms the reorder.
            val reordered = requestReOrderTracks(tracks, playlistId)
            clearPlaylistCaches()
            AppEventBusController.publishEvent(
                AppEventBus(AppEventType.PLAYLIST_RELOAD, null)
            )
            EditPlaylistExecutor.Success(reordered)
        } catch (throwable: Throwable) {
            val exception = AlertGenericException("ALERT_CUSTOM", throwable)
            GeneralLog.logException(exception)

            val texts = errorDialogUseCase.initializeTexts()
            EditPlaylistExecutor.Retry(
                fields = texts,
                action = onRetryAction,
            )
        }
        emit(executor)
    }

    /**
     * Like the reorder, this method emits only a single Success or Retry.
     */
    override fun requestRemoveTrack(
        track: TrackVO,
        playlistId: String,
        onRetryAction: () -> Unit
    ): Flow<EditPlaylistExecutor<Boolean>> = flow {

        val executor: EditPlaylistExecutor<Boolean> = try {
            val removed = requestTrackRemoval(track, playlistId)
            clearPlaylistCaches()
            AppEventBusController.publishEvent(
                AppEventBus(AppEventType.PLAYLIST_RELOAD, null)
            )
            EditPlaylistExecutor.Success(removed ?: false)
        } catch (throwable: Throwable) {

            val exception = AlertGenericException("ALERT_CUSTOM", throwable)
            GeneralLog.logException(exception)

            val texts = errorDialogUseCase.initializeTexts()
            EditPlaylistExecutor.Retry(
                fields = texts,
                action = onRetryAction
            )
        }
        emit(executor)
    }

    /**
     * The coroutine stays suspended until the task calls its success or failure listener. A
     * failure is rethrown into the caller's try block, which turns it into Retry. If neither
     * listener fires, the flow never emits its result.
     */
    private suspend fun requestReOrderTracks(
        tracks: List<TrackVO>,
        playlistId: String
    ) = suspendCoroutine<Boolean> { continuation ->
        val request = UpdateMusicOrderTask(
            context,
            playlistId,
            tracks
        )

        request.setOnRequestSuccess { result ->
            continuation.resume(result as Boolean)
        }

        request.setOnRequestFailed { error: Throwable ->
            continuation.resumeWithException(error)
        }

        request.setTag(TAG)
        requestMusicManager.addRequest(request)
    }

    private suspend fun requestTitleUpdate(
        playlistName: String,
        playlistId: String
    ) = suspendCoroutine<String> { continuation ->

        val requestUpdatePlaylist = CreateOrUpdatePlaylistTask(context, playlistName)
        requestUpdatePlaylist.setPlaylistId(playlistId)

        requestUpdatePlaylist.setOnRequestSuccess { data ->
            continuation.resume(data as String)
        }

        requestUpdatePlaylist.setOnRequestFailed { error ->
            continuation.resumeWithException(error)
        }

        // The repository cache is cleared while the request is being set up, before its outcome is
        // known, so it is empty even when the rename fails.
        userPlayListRepository.clearCacheUserPlaylists()

        requestUpdatePlaylist.setTag(TAG)
        requestMusicManager.addRequest(requestUpdatePlaylist)
    }

    private suspend fun requestTrackRemoval(
        track: TrackVO,
        playlistId: String
    ) = suspendCoroutine<Boolean> { continuation ->
        val removeTrackTask = RemovePlaylistItemTask(
            context,
            playlistId,
            track.itemId.toString()
        )

        removeTrackTask.setOnRequestSuccess { data ->
            continuation.resume(data as Boolean)
        }

        removeTrackTask.setOnRequestFailed { error ->
            continuation.resumeWithException(error)
        }

        removeTrackTask.setTag(TAG)
        requestMusicManager.addRequest(removeTrackTask)
    }


    /**
     * Builds a fresh recently-played use case on MyApplication's application context rather than
     * the stored context, on every call.
     */
    private fun updateRecentlyPlayed(id: String, newName: String) {
        RecentlyPlayedUseCaseImpl(RecentlyPlayedRepositoryImpl(MyApplication.getAppContext()))
            .queryAndUpdatePlaylist(id, newName)
    }

    private val context: Context
    private val requestMusicManager: RequestMusicManager
    private val userPlayListRepository: UserPlaylistRepository
    private val errorDialogUseCase: ErrorDialogLabelUseCase

    companion object {
        /**
         * Because this is evaluated inside the companion object, the tag names the companion class
         * plus its identity hash. It is computed once and shared by every instance and request.
         */
        val TAG = "${this::class.java.name}@${System.identityHashCode(this)}"
    }
}
