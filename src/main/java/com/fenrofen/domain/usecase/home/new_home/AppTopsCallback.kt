/*
 * Bridges the callback-based top-items request to a coroutine: a successful GetAppTopsVO result
 * resumes the suspended caller's continuation with that value.
 */
package com.fenrofen.domain.usecase.home.new_home

import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.GetAppTopsVO

import kotlin.Result
import kotlin.coroutines.Continuation

internal class AppTopsCallback<T>(
    private val continuation: Continuation<GetAppTopsVO>
): GenericCallback<GetAppTopsVO> {
    override fun onSuccess(result: GetAppTopsVO) {
        continuation.resumeWith(Result.success(result))
    }
}
