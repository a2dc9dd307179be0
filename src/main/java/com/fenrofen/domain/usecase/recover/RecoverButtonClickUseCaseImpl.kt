/*
 * Runs a password recovery request and reports its progress as a flow of Status values.
 * handleRecoverButtonClick emits Loading, then waits on requestPasswordRecovery. That method fills
 * the injected task with the email, country code and success and failure callbacks, hands it to
 * requestMusicManager, and suspends until a callback resumes it. A failure becomes a repository
 * text through getErrorMsgFromException and is emitted as Error in place of Success. Every call
 * sets these values on the same task instance.
 */
package com.fenrofen.domain.usecase.recover

import androidx.annotation.VisibleForTesting
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.PasswordRecoveryTask
import com.alrarix.models.exceptions.CustomNetworkException
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.recover.RecoverButtonClickUseCase
import com.fenrofen.entity.common.Status
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * RecoverButtonClickUseCase implementation. Triggers a password recovery request
 * and reports its progress as a flow of statuses.
 *
 * @property apaRepository Manages the Apa literal
 * @property task Password recovery request task
 * @property requestMusicManager Request task launcher instance
 */
class RecoverButtonClickUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository, val task: PasswordRecoveryTask,
    private val requestMusicManager: RequestMusicManager
) : RecoverButtonClickUseCase {
    companion object {
        @VisibleForTesting
        const val DISCONNECTED_MESSAGE = "dialog_disconected_message"
        @VisibleForTesting
        const val GENERIC_ERROR_KEY = "alert_title_offline_content"
    }

    /**
     * The exception type picks the text key: a CustomNetworkException gives the disconnected
     * message, and any other throwable gives the generic error text.
     */
    override fun getErrorMsgFromException(throwable: Throwable) =
        when (throwable) {
            is CustomNetworkException -> {
                apaRepository.getApaText(key = DISCONNECTED_MESSAGE)
            }
            else -> {
                apaRepository.getApaText(key = GENERIC_ERROR_KEY)
            }
        }

    override fun handleRecoverButtonClick(email: String, countryCode: String): Flow<Status<Boolean>> = flow {
        emit(Status.Loading)

        val recovered = try {
            requestPasswordRecovery(email, countryCode)
        } catch (e: Exception) {
            emit(Status.Error(getErrorMsgFromException(e)))
            // Ending the flow here keeps Success from being emitted after an Error.
            return@flow
        }
        emit(Status.Success(recovered))
    }

    override suspend fun requestPasswordRecovery(email: String, countryCode: String): Boolean {
        // The callbacks are set before addRequest so the task already holds them when it is
        // queued; the coroutine stays suspended until one of them resumes it with the Boolean
        // result or the failure.
        return suspendCoroutine { continuation ->
            task.setEmail(email)
            task.setCountry(countryCode)
            task.setOnRequestSuccess { continuation.resume(it) }
            task.setOnRequestFailed { continuation.resumeWithException(it) }
            requestMusicManager.addRequest(task)
        }
    }

}
