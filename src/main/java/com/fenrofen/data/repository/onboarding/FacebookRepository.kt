/*
 * Declares the Facebook onboarding steps as suspend calls and plain functions: build the login or
 * register request from Facebook credentials, wait for the login result, save the login data,
 * supply the login launcher contract and remove the callback.
 */
package com.fenrofen.data.repository.onboarding

import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.draralor.imk.model.Reqs.LoginRegisterReq
import com.draralor.imk.model.User

interface FacebookRepository {
    suspend fun getLoginRegisterReq(
            country: String,
            facebookId: String,
            token: String
    ): LoginRegisterReq
    suspend fun registerFacebookCallBack(): LoginResult
    suspend fun saveLoginDataAndNavigate(loginRegisterReq: LoginRegisterReq): User
    fun createLogInActivityResultContract(): LoginManager.FacebookLoginActivityResultContract
    fun unregisterCallback()
}
