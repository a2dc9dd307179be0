/*
 * Adapts the login-data repository's callback to a suspended coroutine, resuming it with the saved
 * User or with an error.
 */
package com.fenrofen.domain.usecase.password

import com.alrarix.repository.LoginDataImpl
import com.draralor.imk.model.User

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SaveLoginDataCallback(
    private val continuation: Continuation<User>
) : LoginDataImpl.LoginDataCallback {
    override fun onSuccess(user: User) {
        continuation.resume(user)
    }
    override fun onError(error: Throwable?) {
        // A null error must still fail the coroutine, so a fallback IllegalStateException is used
        // instead of leaving the caller suspended.
        continuation.resumeWithException(error ?: IllegalStateException("Login data could not be saved"))
    }
}
