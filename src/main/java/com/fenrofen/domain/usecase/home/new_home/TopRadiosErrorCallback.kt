/*
 * Forwards a failure from the top radios request to the suspended caller. Its await then throws
 * that same throwable instead of returning a list.
 */
package com.fenrofen.domain.usecase.home.new_home

import com.alrarix.interfaces.ErrorCallback
import com.alrarix.models.TopRadios
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

class TopRadiosErrorCallback(
    private val continuation: Continuation<List<TopRadios>>
) : ErrorCallback{

    override fun onError(throwable: Throwable) {
        continuation.resumeWithException(throwable)
    }
}
