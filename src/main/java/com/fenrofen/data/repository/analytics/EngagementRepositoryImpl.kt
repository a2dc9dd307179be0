/*
 * Turns callback-driven token tasks into suspending calls. Each public method wraps a private
 * helper in suspendCoroutine. The helper attaches success and failure listeners to the injected
 * task object and then queues it on the request manager, which later fires one of them. The task's
 * own success payload is dropped and reported as true. A failure resumes the caller by throwing
 * the Throwable, so the shown code never returns false.
 */
package com.fenrofen.data.repository.analytics

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.PushAddTokenTask
import com.alrarix.managers.request.tasks.PushDeleteTokenTask
import com.alrarix.requestmanager.RequestTask

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class EngagementRepositoryImpl @Inject constructor(
    private val requestMusicManager: RequestMusicManager,
    private val pushDeleteTokenTask: PushDeleteTokenTask,
    private val pushAddTokenTask: PushAddTokenTask,
) : EngagementRepository {

    private fun requestAddToken(
        succeed: RequestTask.OnRequestListenerSuccess<Boolean>,
        failed: RequestTask.OnRequestListenerFailed<Throwable>,
    ) {
        // Listeners are attached before addRequest so they are in place whenever the manager runs
        // the task.
        pushAddTokenTask.setOnRequestSuccess { succeed.onSuccess(true) }
        pushAddTokenTask.setOnRequestFailed { failed.onFailed(it) }
        requestMusicManager.addRequest(pushAddTokenTask)
    }

    private fun requestDeleteToken(
        succeed: RequestTask.OnRequestListenerSuccess<Boolean>,
        failed: RequestTask.OnRequestListenerFailed<Throwable>,
    ) {
        pushDeleteTokenTask.setOnRequestSuccess { succeed.onSuccess(true) }
        pushDeleteTokenTask.setOnRequestFailed { failed.onFailed(it) }
        requestMusicManager.addRequest(pushDeleteTokenTask)
    }

    override suspend fun addToken(): Boolean =
        suspendCoroutine { cont ->
            requestAddToken(
                RequestTask.OnRequestListenerSuccess<Boolean> {
                    cont.resume(it)
                },
                RequestTask.OnRequestListenerFailed {
                    // The failure Throwable is rethrown from addToken in the suspended caller.
                    cont.resumeWithException(it)
                }
            )
        }

    override suspend fun deleteToken(): Boolean =
        suspendCoroutine { cont ->
            requestDeleteToken(
                RequestTask.OnRequestListenerSuccess<Boolean> {
                    cont.resume(it)
                },
                RequestTask.OnRequestListenerFailed {
                    cont.resumeWithException(it)
                }
            )
        }
}
