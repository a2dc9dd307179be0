/*
 * Bridges an error callback to a coroutine suspended while waiting for addon groups. Any error,
 * including a null one, resumes it with an empty list, so the caller carries on instead of
 * throwing.
 */
package com.fenrofen.domain.usecase.home.new_home

import com.alrarix.interfaces.ErrorCallback
import com.alrarix.models.AddonContentGroupVO
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class AddonsErrorCallback(
    private val continuation: Continuation<List<AddonContentGroupVO>>
) : ErrorCallback {

    override fun onError(err: Throwable?) {
        continuation.resume(emptyList())
    }
}
