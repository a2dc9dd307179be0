/*
 * Wraps the callback-driven promoter code gateway task in one suspend call. The request goes onto
 * the injected task, and the listeners resume the waiting coroutine. The task then goes to the
 * inherited sendRequest. A success payload comes back as PromoterCodeResponse, and a failure
 * payload is thrown to the caller.
 */
package com.fenrofen.data.repository.promotercode

import com.alrarix.managers.request.tasks.PromoterCodeGatewayTask
import com.alrarix.requestmanager.RequestTask
import com.fenrofen.data.repository.onboarding.common.BaseRepositoryProvider
import com.fenrofen.domain.promotercode.PromoterCodeRepository
import com.fenrofen.entity.promotercode.PromoterCodeRequest
import com.fenrofen.entity.promotercode.PromoterCodeResponse
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class PromoterCodeRepositoryImpl @Inject constructor(
    private val task: PromoterCodeGatewayTask,
) : BaseRepositoryProvider(),
    PromoterCodeRepository {

    override suspend fun doPromoterCodeRegister(promoterCodeRequest: PromoterCodeRequest): PromoterCodeResponse =
        suspendCoroutine { continuation ->
            task.setPromoterCodeRequest(promoterCodeRequest)
            task.setOnRequestSuccess(RequestTask.OnRequestListenerSuccess { any ->
                continuation.resume(any as PromoterCodeResponse)
            })
            task.setOnRequestFailed(RequestTask.OnRequestListenerFailed { any ->
                continuation.resumeWithException(any as Throwable)
            })
            // The task is sent last, so the request and both listeners are in place before it can
            // report back.
            sendRequest(task)
        }
}
