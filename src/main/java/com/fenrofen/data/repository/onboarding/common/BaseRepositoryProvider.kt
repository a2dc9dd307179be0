/*
 * Routes request tasks either to a request queue or to a JwtAuthorizationRequestManager wrapped
 * around that same queue, depending on the task type. Every task is tagged first, so pending work
 * can later be cancelled by tag.
 */
package com.fenrofen.data.repository.onboarding.common

import androidx.annotation.VisibleForTesting
import com.alrarix.managers.JwtAuthorizationRequestManager
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.AbstractRequestTask
import com.alrarix.managers.request.tasks.JwtAuthorizationRequestTask

abstract class BaseRepositoryProvider {
    /**
     * REQUEST_TAG is derived from this single companion object, so every provider instance in the
     * process shares the same tag.
     */
    companion object {
        // Tag set on every request sent through a provider, so they can be cancelled together
        val REQUEST_TAG: String = Companion::class.java.toString() + "@" +
                System.identityHashCode(BaseRepositoryProvider)
    }

    constructor() {
        requestMusicManager = RequestMusicManager.getInstance()
        jwtAuthorizationRequestTask = JwtAuthorizationRequestManager(requestMusicManager)
    }

    /**
     * Lets tests inject both managers instead of the singleton queue.
     */
    @VisibleForTesting
    constructor(requestMusicManager: RequestMusicManager,
                jwtAuthorizationRequestTask: JwtAuthorizationRequestManager) {
        this.requestMusicManager = requestMusicManager
        this.jwtAuthorizationRequestTask = jwtAuthorizationRequestTask
    }

    private var requestMusicManager: RequestMusicManager
    private var jwtAuthorizationRequestTask: JwtAuthorizationRequestManager

    fun sendRequest(task: AbstractRequestTask<*>) {
        task.tag = REQUEST_TAG
        if (task is JwtAuthorizationRequestTask<*>) {
            jwtAuthorizationRequestTask.addRequest(task)
        } else {
            requestMusicManager.addRequest(task)
        }
    }

    fun cancelPendingRequests() {
        // Because the tag is shared, this cancels pending tagged requests sent by any provider,
        // not only by this instance.
        requestMusicManager.cancelPendingRequests(REQUEST_TAG)
    }
}
