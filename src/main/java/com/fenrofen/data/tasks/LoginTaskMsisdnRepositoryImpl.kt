/*
 * Wraps the callback-based LoginByMSISDNTask in suspend functions. Each call queues the task on
 * RequestMusicManager and resumes the coroutine from the task's success or failure callback. Both
 * methods reuse the single injected task and overwrite its fields and callbacks each time. They
 * share isWaitingLoginResponse, so a call made while another request is pending fails at once with
 * IllegalStateException. Sending a code leaves confirmationCode empty, and the register step fills
 * it in.
 */
package com.fenrofen.data.tasks

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.LoginByMSISDNTask
import com.google.gson.Gson
import com.draralor.imk.model.Reqs.LoginRegisterReq
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class LoginTaskMsisdnRepositoryImpl @Inject constructor(private val loginTask : LoginByMSISDNTask, private val musicManager : RequestMusicManager) : LoginTaskMsisdnRepository {

    // Guards against sending a second login request while one is pending
    private var isWaitingLoginResponse = false
    companion object {
        private const val PHONE_SUCCESS_SENT_KEY : String = "SMS_SENT"
    }

    /**
     * Returns true only when the reply text contains "SMS_SENT". Any other successful reply gives
     * false rather than an exception.
     */
    override suspend fun loginTaskSendCode(country: String, number: String) : Boolean = suspendCoroutine { continuation ->

        if (!isWaitingLoginResponse)
        {
            // The flag is cleared only inside the success and failure callbacks.
            isWaitingLoginResponse = true
            loginTask.country = country
            loginTask.setMsisdn(number)
            // An empty code marks this as the send-code step on the shared task object.
            loginTask.confirmationCode = ""
            // The tag combines the class name with this instance's identity hash, for example
            // "…LoginTaskMsisdnRepositoryImpl@1a2b3c".
            loginTask.tag = LoginTaskMsisdnRepositoryImpl::class.java.name + "@" + System.identityHashCode(this)
            loginTask.setOnRequestSuccess { response ->
                continuation.resume(response.contains(PHONE_SUCCESS_SENT_KEY))
                isWaitingLoginResponse = false
            }
            loginTask.setOnRequestFailed{ response ->
                continuation.resumeWithException(response)
                isWaitingLoginResponse = false
            }
            // The callbacks are attached before queuing, so the reply reaches this continuation.
            musicManager.addRequest(loginTask)
        }
        else
        {
            continuation.resumeWithException(IllegalStateException("Login request already pending"))
        }
    }

    /**
     * Parses the whole reply body into a LoginRegisterReq using a new Gson instance.
     */
    override suspend fun getLoginTaskRegisterRequest(country: String, number: String, confirmationCode: String) : LoginRegisterReq = suspendCoroutine { continuation ->
        if (!isWaitingLoginResponse)
        {
            isWaitingLoginResponse = true
            loginTask.country = country
            loginTask.setMsisdn(number)
            loginTask.confirmationCode = confirmationCode
            loginTask.setOnRequestSuccess { response ->
                val loginRegisterReq = Gson().fromJson(response, LoginRegisterReq::class.java)
                continuation.resume(loginRegisterReq)
                isWaitingLoginResponse = false
            }
            loginTask.setOnRequestFailed{ response ->
                continuation.resumeWithException(response)
                isWaitingLoginResponse = false
            }
            // Here the tag is set after the callbacks, but all setup still happens before
            // addRequest.
            loginTask.tag = LoginTaskMsisdnRepositoryImpl::class.java.name + "@" + System.identityHashCode(this)
            musicManager.addRequest(loginTask)
        }
        else
        {
            continuation.resumeWithException(IllegalStateException("Login request already pending"))
        }
    }
}
