/*
 * Runs the Facebook sign-in flow as a cold Flow of Status values. It waits for the Facebook login
 * result from the repository, builds a login-or-register request, sends analytics, saves the user
 * and emits which onboarding screen comes next. Any failure along the way becomes a Status.Error
 * carrying text looked up by exception type. The activity result contract and callback removal are
 * delegated straight to the repository.
 */
package com.fenrofen.domain.usecase.mobile

import android.os.Bundle

import androidx.annotation.VisibleForTesting

import com.alrarix.models.exceptions.FacebookEmailEmptyException
import com.alrarix.models.exceptions.FacebookInvalidCountryException
import com.alrarix.models.exceptions.InvalidCredentialsException
import com.facebook.login.LoginManager
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.repository.onboarding.FacebookRepository
import com.fenrofen.domain.mobile.FacebookAuthUseCase
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase
import com.fenrofen.domain.usecase.common.analytics.EngagementUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent
import com.fenrofen.entity.common.Status
import com.fenrofen.utils.isValidString

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FacebookAuthUseCaseImpl @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val facebookRepository: FacebookRepository,
    private val navigationOnBoardingUseCase: NavigationOnBoardingUseCase,
    private val firebaseUseCase: FirebaseEngagementUseCase,
    private val engagementUseCase: EngagementUseCase
) : FacebookAuthUseCase {

    override fun logIn(country:String): Flow<Status<NavigateOnBoardingFlowEvent>> = flow{
        try {
            // A null result ends the flow with no emission at all, not even Loading, so collectors
            // must handle a flow that completes silently.
            val loginResult = facebookRepository.registerFacebookCallBack() ?: return@flow
            emit(Status.Loading)

            val accessToken = loginResult.accessToken.token
            val facebookId = loginResult.accessToken.userId

            // check if token and user are valid
            return@flow if (accessToken.isValidString() && facebookId.isValidString()) {
                // do login
                val req = facebookRepository.getLoginRegisterReq(country, facebookId, accessToken)

                // isLogin picks the event pair: a login sends the login events, otherwise the
                // register events are sent, each tagged "facebook".
                if(req.isLogin){
                    sendAnalyticLogin()
                    engagementUseCase.sendLoginSuccessEvent("facebook")
                }else{
                    sendAnalyticRegister()
                    engagementUseCase.sendRegisterSuccessEvent("facebook")
                }

                val user = facebookRepository.saveLoginDataAndNavigate(req)

                // A true result routes to the artist-top onboarding and false routes to home.
                val navigationEvent =
                    when(navigationOnBoardingUseCase.navigateToArtistTop(user)){
                        true -> NavigateOnBoardingFlowEvent.ArtistTopOnBoardingFlowEvent
                        false -> NavigateOnBoardingFlowEvent.HomeOnBoardingFlowEvent
                    }
                emit(Status.Success(navigationEvent))
            } else {
                // This is caught by the catch below. Because it is neither Facebook-specific
                // exception, the error text comes from the EMAIL_OR_PASSWORD_INVALID entry.
                throw InvalidCredentialsException("")
            }
        } catch (e: Throwable) {
            // Exceptions from the repository, analytics or navigation calls also land here and are
            // reduced to a single text message.
            val emitErrorMessage = e.messageFromKey
            emit(Status.Error(emitErrorMessage))
        }

    }

    override fun createFacebookActivityResultContract(): LoginManager.FacebookLoginActivityResultContract {
        return facebookRepository.createLogInActivityResultContract()
    }

    override fun onDisposeCallBack() {
        facebookRepository.unregisterCallback()
    }

    /**
     * Maps an exception to a metadata text key: invalid region and empty email have their own
     * keys, and every other throwable falls back to the email-or-password message.
     */
    @VisibleForTesting
    val Throwable.messageFromKey: String
        get() = when (this) {
            is FacebookInvalidCountryException -> {
                apaMetaDataRepository.getApaText(FACEBOOK_INVALID_REGION_ERROR)
            }
            is FacebookEmailEmptyException -> {
                apaMetaDataRepository.getApaText(FACEBOOK_EMPTY_MAIL_ERROR)
            }
            else -> {
                apaMetaDataRepository.getApaText(FACEBOOK_EMAIL_OR_PASSWORD_ERROR)
            }
        }

    /**
     * These are keys passed to apaMetaDataRepository's text lookup, not the displayed messages
     * themselves.
     */
    companion object{
        @VisibleForTesting
        const val FACEBOOK_EMPTY_MAIL_ERROR = "login_facebook_error_empty_email"
        @VisibleForTesting
        const val FACEBOOK_INVALID_REGION_ERROR = "login_facebook_error_invalid_region"
        @VisibleForTesting
        const val FACEBOOK_EMAIL_OR_PASSWORD_ERROR = "EMAIL_OR_PASSWORD_INVALID"
    }

    /**
     * Sends the Firebase "login" event with method set to facebook, only when the request is a
     * login.
     */
    private fun sendAnalyticLogin(){
        firebaseUseCase.sendEvent(
            "login",
            Bundle().apply {
                putString("method", "facebook")
            }
        )
    }

    /**
     * Sends the Firebase "pre_signup" event marking the SSO selection step, only when the request
     * is not a login.
     */
    private fun sendAnalyticRegister(){
        firebaseUseCase.sendEvent(
            "pre_signup",
            Bundle().apply {
                putString("entrance_method", "facebook")
                putString("StEP", "step 01 - select sso")
            }
        )
    }
}
