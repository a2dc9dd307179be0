/*
 * Declares the login-data operations, each reporting through a success callback and an error
 * callback: saving login data, updating the subscription flag, and cancelling outstanding
 * requests.
 */
package com.fenrofen.domain.usecase.logindata

import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.draralor.imk.model.Reqs.LoginRegisterReq
import com.draralor.imk.model.User

interface LoginDataUseCase {

    fun saveLoginData(
        loginReq: LoginRegisterReq,
        loginDataCallback: GenericCallback<User>,
        onErrorCallback: ErrorCallback
    )

    fun updateUserSubscription(
        isNetUser: Boolean,
        loginDataCallback: GenericCallback<User>,
        onErrorCallback: ErrorCallback
    )

    /**
     * Variant of saveLoginData that also carries the isNetUser flag.
     */
    fun saveLoginData(
        loginReq: LoginRegisterReq,
        isNetUser: Boolean,
        loginDataCallback: GenericCallback<User>,
        onErrorCallback: ErrorCallback
    )

    fun cancelPendingRequests()

}
