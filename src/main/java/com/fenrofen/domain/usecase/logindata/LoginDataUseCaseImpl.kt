/*
 * Implements the login-data use case as a thin adapter over the repository. Each call forwards its
 * arguments to the matching repository method and wraps the caller's two callbacks in one
 * repository callback, whose onSuccess and onError relay straight through. The only state kept is
 * the per-instance tag, which cancelPendingRequests hands to the request manager.
 */
package com.fenrofen.domain.usecase.logindata

import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.repository.LoginDataImpl
import com.alrarix.repository.LoginDataRepository
import com.draralor.imk.model.Reqs.LoginRegisterReq
import com.draralor.imk.model.User

import javax.inject.Inject

class LoginDataUseCaseImpl @Inject constructor(
    private val loginDataRepository: LoginDataRepository,
    private val requestMusicManager: RequestMusicManager
) : LoginDataUseCase {

    /**
     * Class name plus this instance's identity hash, e.g.
     * "com.fenrofen.domain.usecase.logindata.LoginDataUseCaseImpl@123456", so each instance cancels
     * under its own tag.
     */
    private var REQUEST_TAG: String? = LoginDataUseCaseImpl::class.java.name.toString() + "@" + System.identityHashCode(this)

    override fun saveLoginData(
        loginReq: LoginRegisterReq,
        loginDataCallback: GenericCallback<User>,
        onErrorCallback: ErrorCallback
    ){
        // The user may be null and is passed to the caller unchanged, so a success with no user
        // still arrives through onSuccess rather than onError.
        loginDataRepository.saveLoginData(loginReq, object : LoginDataImpl.LoginDataCallback {
            override fun onSuccess(user: User?) {
                loginDataCallback.onSuccess(user)
            }
            override fun onError(error: Throwable?) {
                onErrorCallback.onError(error)
            }
        })
    }

    override fun updateUserSubscription(
        isNetUser: Boolean,
        loginDataCallback: GenericCallback<User>,
        onErrorCallback: ErrorCallback
    ) {
        loginDataRepository.updateUserSubscription(isNetUser, object : LoginDataImpl.LoginDataCallback {
            override fun onSuccess(user: User?) {
                loginDataCallback.onSuccess(user)
            }
            override fun onError(error: Throwable?) {
                onErrorCallback.onError(error)
            }
        })
    }

    override fun saveLoginData(
        loginReq: LoginRegisterReq,
        isNetUser: Boolean,
        loginDataCallback: GenericCallback<User>,
        onErrorCallback: ErrorCallback
    ){
        // Same relay as the first overload, with the isNetUser flag added to the repository call.
        loginDataRepository.saveLoginData(loginReq, isNetUser, object : LoginDataImpl.LoginDataCallback {
            override fun onSuccess(user: User?) {
                loginDataCallback.onSuccess(user)
            }
            override fun onError(error: Throwable?) {
                onErrorCallback.onError(error)
            }
        })
    }

    override fun cancelPendingRequests() {
        // Passes this instance's REQUEST_TAG, so what gets cancelled is whatever the manager holds
        // under that tag.
        return requestMusicManager.cancelPendingRequests(REQUEST_TAG)
    }
}
