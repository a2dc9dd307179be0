/*
 * Routes a reported failure into a suspended coroutine: onError resumes the continuation with e,
 * so e is rethrown at the caller's suspension point.
 */
package com.fenrofen.domain.usecase.home.new_home

import com.alrarix.interfaces.ErrorCallback
import com.alrarix.models.GetAppTopsVO

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class AppTopsErrorCallback(
    private val continuation: Continuation<GetAppTopsVO>
): ErrorCallback {
    override fun onError(e: Throwable) {
        continuation.resumeWithException(e)
    }
}
