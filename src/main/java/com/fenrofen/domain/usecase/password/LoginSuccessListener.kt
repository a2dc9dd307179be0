/*
 * Hands a successful login response to the suspended coroutine, which then returns it as the
 * request's result.
 */
package com.fenrofen.domain.usecase.password

import com.alrarix.requestmanager.RequestTask
import com.draralor.imk.model.Reqs.LoginRegisterReq

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class LoginSuccessListener(
    private val continuation: Continuation<LoginRegisterReq>
) : RequestTask.OnRequestListenerSuccess<LoginRegisterReq> {
    override fun onSuccess(result: LoginRegisterReq) {
        continuation.resume(result)
    }
}
