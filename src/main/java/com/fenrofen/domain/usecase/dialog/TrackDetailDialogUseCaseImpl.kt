package com.fenrofen.domain.usecase.dialog

import android.content.Context

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.GetPhonogramDetailTask
import com.alrarix.models.PhonogramDetail
import com.alrarix.requestmanager.RequestTask
import com.fenrofen.domain.dialog.TrackDetailDialogUseCase
import com.fenrofen.entity.common.Status

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class TrackDetailDialogUseCaseImpl @Inject constructor(
    private val requestMusicManager: RequestMusicManager
) : TrackDetailDialogUseCase {
    override fun getPhonogramDetail(
        context: Context,
        phonogramId: String
    ): Flow<Status<PhonogramDetail?>> = flow {
        // Collectors always see Loading first; Success is emitted even when the detail is null,
        // and a failed request ends in Error.
        emit(Status.Loading)
        val result = requestPhonogramDetail(context, phonogramId)
        emit(Status.Success(result))
    }.catch { error -> emit(Status.Error(error.message ?: "")) }

    /**
     * Wraps the callback task as a suspend call; it returns when the success listener fires and
     * throws the error when the failure listener fires.
     */
    suspend fun requestPhonogramDetail(
        context: Context,
        phonogramId: String
    ): PhonogramDetail? = suspendCoroutine { continuation ->
        val task = GetPhonogramDetailTask(context, phonogramId).apply {
            setOnRequestSuccess(object : RequestTask.OnRequestListenerSuccess<PhonogramDetail> {
                override fun onSuccess(item: PhonogramDetail?) {
                    continuation.resume(item)
                }
            })
            setOnRequestFailed { error -> continuation.resumeWithException(error) }
        }
        // The task is queued only after its listeners are attached.
        requestMusicManager.addRequest(task)
    }
}
