package com.fenrofen.domain.usecase.home.new_home

import com.alrarix.interfaces.ErrorCallback
import kotlin.Result

/**
 * Callback de error para guardar sesión de usuario
 */
internal class SaveUserSessionErrorCallback(
    private val continuation: kotlin.coroutines.Continuation<Boolean>
) : ErrorCallback {
    override fun onError(e: Throwable?) {
        // An error resolves to false instead of throwing, and e is discarded.
        continuation.resumeWith(Result.success(false))
    }
}
