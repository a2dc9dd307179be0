/*
 * Wraps the Facebook SDK and the request queue, which report results through callbacks, as suspend
 * functions by resuming a continuation from each callback. The injected LoginManager and
 * CallbackManager are shared across methods. registerFacebookCallBack attaches a callback to
 * callbackManager, the contract from createLogInActivityResultContract is built on that same
 * callbackManager, and unregisterCallback detaches the callback again.
 */
package com.fenrofen.data.repository.onboarding

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.LoginByFacebookTask
import com.alrarix.repository.LoginDataRepository
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.draralor.imk.model.Reqs.LoginRegisterReq
import com.draralor.imk.model.User
import com.fenrofen.domain.usecase.password.SaveLoginDataCallback
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class FacebookRepositoryImpl @Inject constructor(
    private val loginTask: LoginByFacebookTask,
    private val loginManager: LoginManager,
    private val callbackManager: CallbackManager,
    private val requestMusicManager: RequestMusicManager,
    private val loginDataRepository: LoginDataRepository,
) : FacebookRepository {

    override suspend fun getLoginRegisterReq(
        country: String,
        facebookId: String,
        token: String
    ): LoginRegisterReq =
        suspendCoroutine { continuation ->
            with(loginTask) {
                setCountry(country)
                setUserToken(token)
                setFacebookId(facebookId)
                setOnRequestSuccess { continuation.resume(it) }
                setOnRequestFailed { continuation.resumeWithException(it) }
                // The coroutine stays suspended until the queued task reports success or failure;
                // a failure is thrown to the caller as the exception.
                requestMusicManager.addRequest(this)
            }
        }

    override suspend fun registerFacebookCallBack(): LoginResult =
        suspendCoroutine { continuation ->
            loginManager.apply {
                // The callback is registered on callbackManager, the same manager the launcher
                // contract is created with, so it should be in place before that contract is
                // launched.
                registerCallback(
                    callbackManager,
                    object : FacebookCallback<LoginResult> {
                        override fun onSuccess(result: LoginResult) {
                            continuation.resume(result)
                        }

                        override fun onCancel() {
                        }

                        override fun onError(error: FacebookException) {
                            continuation.resumeWithException(error)
                        }
                    })
            }
        }

    override suspend fun saveLoginDataAndNavigate(loginRegisterReq: LoginRegisterReq): User =
        suspendCoroutine { continuation ->
            loginDataRepository.saveLoginData(loginRegisterReq, SaveLoginDataCallback(continuation))
        }

    override fun createLogInActivityResultContract(): LoginManager.FacebookLoginActivityResultContract =
        loginManager.createLogInActivityResultContract(callbackManager)

    override fun unregisterCallback() {
        loginManager.unregisterCallback(callbackManager)
    }
}
