/*
 * Turns an error reported through ErrorCallback into a failed resume of a coroutine waiting for a
 * Radio.
 */
package com.fenrofen.domain.usecase.home.new_home

import com.alrarix.interfaces.ErrorCallback
import com.alrarix.models.Radio
import kotlin.Result

/**
 * Callback de error para obtención de radio
 */
internal class RequestRadioErrorCallback(
    private val continuation: kotlin.coroutines.Continuation<Radio>
) : ErrorCallback {
    override fun onError(e: Throwable) {
        // The suspended caller sees e thrown where it waits.
        continuation.resumeWith(Result.failure(e))
    }
}
