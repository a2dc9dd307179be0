/*
 * Turns an add-to-playlist request into one of three request tasks chosen by media type, queues it
 * on the request manager, and suspends until the task reports back. The task's success or failure
 * callback is mapped to a Result, and a failure carries a connection-alert text fetched by key.
 * Blank ids or an unknown media type return None without sending anything.
 */
package com.fenrofen.domain.usecase.dialog

import android.content.Context

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.AbstractRequestTask
import com.alrarix.managers.request.tasks.AddAlbumToPlaylistTask
import com.alrarix.managers.request.tasks.AddPhonogramToPlaylistTask
import com.alrarix.managers.request.tasks.AddTracksToPlaylistTask
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.common.AddToPlaylistUseCase
import com.fenrofen.domain.dialog.PlaylistAdditionUseCase
import com.fenrofen.utils.isValidString

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class PlaylistAdditionUseCaseImpl @Inject constructor(
    private val requestMusicManager: RequestMusicManager,
    private val apaRepository: ApaMetaDataRepository
) : PlaylistAdditionUseCase {


    // region internal functions

    /**
     * send the custom task by parameter to the request manager
     */
    private suspend fun sendTask(task: AbstractRequestTask<Boolean>): AddToPlaylistUseCase.Result =
        suspendCoroutine { continuation ->
            task.tag = TAG
            task.setOnRequestSuccess{
                val isAdded = it as Boolean
                if (isAdded)
                    continuation.resume(AddToPlaylistUseCase.Result.Added)
                else
                    continuation.resume(AddToPlaylistUseCase.Result.NoAdded)
            }
            task.setOnRequestFailed {
                val errorMessage = apaRepository.getApaText("alert_verify_connection")
                continuation.resume(AddToPlaylistUseCase.Result.Error(errorMessage))
            }
            // The task is queued only after both callbacks are attached, so it cannot finish
            // before the continuation has a way to be resumed.
            requestMusicManager.addRequest(task)
        }

    // end region internal functions

    // region interface implementation



    // media type 1: phonogram, 2: album, 3: tracks
    override suspend fun Context.addToPlaylistRequest(
        playlistId: String,
        tracksIds: String?,
        mediaType: Int
    ): AddToPlaylistUseCase.Result {
        // Example: null ids, or ids that isValidString rejects, give None and no request is sent.
        return if (tracksIds == null || !tracksIds.isValidString()) {
            AddToPlaylistUseCase.Result.None
        } else {
            when (mediaType) {
                // The labeled return leaves the whole function with sendTask's result, and the
                // receiver Context is passed as the task's first argument.
                1 -> {
                    AddPhonogramToPlaylistTask(this, tracksIds, playlistId).let{ task ->
                        return@addToPlaylistRequest sendTask(task)
                    }
                }
                2 -> {
                    AddAlbumToPlaylistTask(this, tracksIds, playlistId).let { task ->
                        return@addToPlaylistRequest sendTask(task)
                    }
                }
                3 -> {
                    // Unlike the other two tasks, this one takes only the Context and receives its
                    // playlist and track ids through setters before it is sent.
                    AddTracksToPlaylistTask(this).apply {
                        this.setPlaylistId(playlistId)
                        this.setTracksId(tracksIds)
                    }.let { task ->
                        return@addToPlaylistRequest sendTask(task)
                    }
                }
                else -> AddToPlaylistUseCase.Result.None
            }
        }
    }

    // end region interface implementation


    companion object{
        /**
         * The fully qualified class name, set as the tag of every task this class sends.
         */
        val TAG: String = PlaylistAdditionUseCaseImpl::class.java.name
    }

}
