/*
 * Adapts a GenericCallback to a coroutine waiting for an EventDetail, so the received response
 * becomes the suspended call's return value.
 */
package com.fenrofen.domain.usecase.home.new_home

import com.alrarix.interfaces.GenericCallback
import com.draralor.imk.model.EventDetail
import kotlin.Result

internal class RequestEventDetailSuccessCallback<T>(
    private val continuation: kotlin.coroutines.Continuation<EventDetail>
) : GenericCallback<EventDetail> {
    override fun onSuccess(response: EventDetail) {
        continuation.resumeWith(Result.success(response))
    }
}
