/*
 * Turns a successful session save into a true result for a coroutine waiting on a Boolean.
 */
package com.fenrofen.domain.usecase.home.new_home

import com.alrarix.interfaces.GenericCallback
import com.draralor.imk.model.User
import kotlin.Result

/**
 * Callback de éxito para guardar sesión de usuario
 */
internal class SaveUserSessionSuccessCallback<T>(
    private val continuation: kotlin.coroutines.Continuation<Boolean>
) : GenericCallback<User> {
    override fun onSuccess(response: User?) {
        // The User itself, even if null, is ignored, and only the success is passed on.
        continuation.resumeWith(Result.success(true))
    }
}
