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
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class TrackDetailDialogUseCaseImpl @Inject constructor(
    private val requestMusicManager: RequestMusicManager
) : TrackDetailDialogUseCase {
    override fun getPhonogramDetail(
        context: Context,
        phonogramId: String
    ): Flow<Status<PhonogramDetail?>> = flow {
        // Collectors always see Loading first; Success is emitted even when the detail is null.
        emit(Status.Loading)
        val result = requestPhonogramDetail(context, phonogramId)
        emit(Status.Success(result))
    }

    /**
     * Wraps the callback task as a suspend call; only the success listener resumes it, so this
     * returns when that callback fires.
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
        }
        // The task is queued only after its listener is attached.
        requestMusicManager.addRequest(task)
    }
}
