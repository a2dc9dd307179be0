/*
 * Adapts an ErrorCallback to a coroutine waiting for an EventDetail, so an error reported there
 * resumes it as a failure.
 */
package com.fenrofen.domain.usecase.home.new_home

import com.alrarix.interfaces.ErrorCallback
import com.draralor.imk.model.EventDetail
import kotlin.Result

internal class RequestEventDetailErrorCallback(
    private val continuation: kotlin.coroutines.Continuation<EventDetail>
) : ErrorCallback {
    override fun onError(e: Throwable) {
        // The caller's suspended call then throws e.
        continuation.resumeWith(Result.failure(e))
    }
}
