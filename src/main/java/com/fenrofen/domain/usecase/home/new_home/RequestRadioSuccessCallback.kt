/*
 * Hands a Radio delivered through GenericCallback straight to the waiting coroutine as its
 * successful result.
 */
package com.fenrofen.domain.usecase.home.new_home

import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.Radio
import kotlin.Result

internal class RequestRadioSuccessCallback<T>(
    private val continuation: kotlin.coroutines.Continuation<Radio>
) : GenericCallback<Radio> {
    override fun onSuccess(response: Radio) {
        continuation.resumeWith(Result.success(response))
    }
}
