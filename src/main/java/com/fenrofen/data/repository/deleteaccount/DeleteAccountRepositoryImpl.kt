/*
 * Wraps the account-deletion task in a suspend function. The coroutine waits until the success
 * listener resumes it with the Boolean result, or the failure listener resumes it with the thrown
 * error.
 */
package com.fenrofen.data.repository.deleteaccount

import com.alrarix.managers.request.tasks.DeleteAccountTask
import com.fenrofen.data.repository.onboarding.common.BaseRepositoryProvider
import com.fenrofen.domain.deleteaccount.DeleteAccountRepository
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class DeleteAccountRepositoryImpl @Inject constructor(
    private val task: DeleteAccountTask
) : BaseRepositoryProvider(), DeleteAccountRepository {

    override suspend fun deleteAccount(): Boolean = suspendCoroutine {
        task.setOnRequestSuccess { success -> it.resume(success) }
        task.setOnRequestFailed { throwable -> it.resumeWithException(throwable) }
        // Both listeners are attached before sendRequest, so a result that arrives after sending
        // reaches this continuation.
        sendRequest(task)
    }

}
