/*
 * Hands the top DJs result to a suspended caller. A list that passes isValidList resumes the
 * caller with that list. Any other list makes the caller's await throw an IllegalArgumentException
 * instead.
 */
package com.fenrofen.domain.usecase.home.new_home

import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.DJ
import com.fenrofen.utils.isValidList
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class TopDjsCallback(
    private val continuation: Continuation<List<DJ>>
) : GenericCallback<List<DJ>> {

    override fun onSuccess(topDjs: List<DJ>) {
        if (topDjs.isValidList()){
            continuation.resume(topDjs)
        }
        else {
            continuation.resumeWithException(IllegalArgumentException("the data is empty"))
        }
    }
}
