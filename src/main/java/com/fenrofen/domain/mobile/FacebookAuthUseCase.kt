/*
 * Declares Facebook sign-in: a result contract for the login activity, a country-based login flow
 * emitting navigation status, and callback disposal.
 */
package com.fenrofen.domain.mobile

import com.facebook.login.LoginManager
import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent
import com.fenrofen.entity.common.Status

import kotlinx.coroutines.flow.Flow

interface FacebookAuthUseCase {
    fun createFacebookActivityResultContract(): LoginManager.FacebookLoginActivityResultContract
    fun logIn(country:String): Flow<Status<NavigateOnBoardingFlowEvent>>
    fun onDisposeCallBack()
}
