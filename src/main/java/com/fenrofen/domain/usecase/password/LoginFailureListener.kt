/*
 * Turns a failed login request into a thrown exception for the coroutine that is suspended waiting
 * on that request.
 */
package com.fenrofen.domain.usecase.password

import com.alrarix.requestmanager.RequestTask
import com.draralor.imk.model.Reqs.LoginRegisterReq

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class LoginFailureListener(
    private val continuation: Continuation<LoginRegisterReq>
) : RequestTask.OnRequestListenerFailed<Throwable> {
    override fun onFailed(error: Throwable) {
        // A continuation from suspendCoroutine takes exactly one resume, so a second callback on
        // it would throw IllegalStateException.
        continuation.resumeWithException(error)
    }
}
