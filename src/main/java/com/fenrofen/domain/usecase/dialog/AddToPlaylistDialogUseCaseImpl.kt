/*
 * Adds tracks to a user playlist as a cold Flow that emits Loading first. For type 1 entities that
 * are not forced, it first checks whether the item is already in the playlist, using a callback
 * request wrapped into a coroutine. Otherwise it goes straight to the addition. After a successful
 * addition it clears the cached user playlists and emits the result. Only the duplicate-check
 * branch catches failures, and it turns them into an Error carrying a localized connection
 * message.
 */
package com.fenrofen.domain.usecase.dialog

import android.content.Context

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.ExistsPhonogramOnPlaylistTask
import com.alrarix.repository.interfaces.UserPlaylistRepository
import com.alrarix.requestmanager.RequestTask
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.common.AddToPlaylistUseCase
import com.fenrofen.domain.dialog.AddToPlaylistDialogUseCase
import com.fenrofen.domain.dialog.PlaylistAdditionUseCase
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.utils.isValidString

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class AddToPlaylistDialogUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository,
    private val requestMusicManager: RequestMusicManager,
    private val userPlaylistRepository: UserPlaylistRepository,
    private val playlistAdditionUseCase: PlaylistAdditionUseCase,
) : AddToPlaylistDialogUseCase {

    /**
     * The Context receiver is passed to both the existence task and the addition request. Because
     * the flow is cold, nothing runs until a collector starts it.
     */
    override fun Context.addToPlaylist(
        playlistId: String,
        entity: ContextMenuType.PlaylistOptions,
        ids: String?,
        forceAddToPlaylist: Boolean
    ): Flow<AddToPlaylistUseCase.Result> = flow {
        emit(AddToPlaylistUseCase.Result.Loading)
        // Type 1 entities are checked for duplicates first unless the addition is forced
        if (entity.type != 1 || forceAddToPlaylist) {
            // When entity.id is a valid string it wins; otherwise the caller's ids is used, and
            // that may be null.
            val idsMusic = if (entity.id.isValidString()) entity.id else ids
            val value = with(playlistAdditionUseCase) { this@addToPlaylist.addToPlaylistRequest(
                playlistId = playlistId,
                tracksIds = idsMusic,
                mediaType = entity.type
            ) }
            // The cache is cleared once the addition request returns, whatever result it carries,
            // and before that result is emitted.
            userPlaylistRepository.clearCacheUserPlaylists()
            emit(value)
        } else {
            try {
                // Only entity.id is checked against the playlist, never the fallback ids.
                val isAlreadyExitsInPlaylist = existInPlaylist(this@addToPlaylist, entity.id, playlistId)
                if (isAlreadyExitsInPlaylist) {
                    emit(AddToPlaylistUseCase.Result.AlreadyExist(playlistId))
                } else {
                    val idsMusic = if (entity.id.isValidString()) entity.id else ids
                    val value = with(playlistAdditionUseCase) { this@addToPlaylist.addToPlaylistRequest(
                        playlistId = playlistId,
                        tracksIds = idsMusic,
                        mediaType = entity.type
                    ) }
                    userPlaylistRepository.clearCacheUserPlaylists()
                    emit(value)
                }
            } catch (exception: Throwable) {
                val error = apaRepository.getApaText("alert_verify_connection")
                emit(AddToPlaylistUseCase.Result.Error(error))
            }
        }
    }

    private suspend fun existInPlaylist(context: Context, idPhonogram: String, playlistId: String): Boolean {
        // Suspends until the queued task calls back. On success it resumes with the result cast to
        // Boolean; on failure it throws the error into the caller's try block.
        return suspendCoroutine { continuation ->
            val task = ExistsPhonogramOnPlaylistTask(context, idPhonogram, playlistId)
            // Every task started by this class shares one tag, the class's fully qualified name.
            task.setTag(TAG)
            task.setOnRequestSuccess(RequestTask.OnRequestListenerSuccess { result ->
                continuation.resume(result as Boolean)
            })
            task.setOnRequestFailed(RequestTask.OnRequestListenerFailed { e ->
                continuation.resumeWithException(e)
            })
            // Both listeners are attached before the task is queued, so a callback cannot arrive
            // before they are set.
            requestMusicManager.addRequest(task)
        }
    }

    companion object {
        val TAG: String = AddToPlaylistDialogUseCaseImpl::class.java.name
    }
}
