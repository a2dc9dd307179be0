/*
 * Exposes the email-change request as a suspending call that returns the task's Boolean result or
 * throws its failure.
 */
package com.fenrofen.data.repository.editprofile

import com.alrarix.managers.request.tasks.EditProfileTask
import com.fenrofen.data.repository.onboarding.common.BaseRepositoryProvider
import com.fenrofen.domain.editprofile.EditProfileRepository
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class EditProfileRepositoryImpl @Inject constructor(
    private val task: EditProfileTask
) : BaseRepositoryProvider(), EditProfileRepository {

    override suspend fun requestEditEmail(email: String): Boolean = suspendCoroutine {
        // The email is written to the injected task first, then listeners that resume this
        // coroutine are set, and only then is the request sent; every call reuses the same task
        // instance.
        task.setEmail(email)
        task.setOnRequestSuccess { success -> it.resume(success) }
        task.setOnRequestFailed { throwable -> it.resumeWithException(throwable) }
        sendRequest(task)
    }

}
