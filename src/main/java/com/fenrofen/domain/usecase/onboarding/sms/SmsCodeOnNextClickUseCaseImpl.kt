/*
 * Handles submission of the SMS code. The returned flow first emits Loading. It then builds the
 * login or register request from the country ISO code, the number and the space-stripped code, and
 * sends analytics. Next it saves the login data by suspending on a callback, and emits one final
 * Status. That Status is Success with the navigation target, or Error with a message from the
 * error handler. The flow is cold, so every collection repeats the whole request.
 */
package com.fenrofen.domain.usecase.onboarding.sms

import android.content.Context
import android.os.Bundle
import com.alrarix.repository.LoginDataRepository
import com.fenrofen.data.tasks.LoginTaskMsisdnRepository
import com.fenrofen.domain.repository.onboarding.countries.CountryRepository
import com.fenrofen.domain.sms.SmsCodeOnNextClickUseCase
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase
import com.fenrofen.domain.usecase.common.analytics.EngagementUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.password.SaveLoginDataCallback
import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent
import com.fenrofen.entity.common.Status
import com.fenrofen.domain.sms.SmsCodeErrorHandlerUseCase
import com.fenrofen.utils.removeSpaces
import com.draralor.imk.model.Reqs.LoginRegisterReq
import com.draralor.imk.model.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.Date
import javax.inject.Inject
import kotlin.coroutines.suspendCoroutine

class SmsCodeOnNextClickUseCaseImpl @Inject constructor(
    private val loginTaskMsisdnRepository: LoginTaskMsisdnRepository,
    private val smsCodeErrorHandlerUC: SmsCodeErrorHandlerUseCase,
    private val navigationOnBoardingUseCase: NavigationOnBoardingUseCase,
    private val countryRepository: CountryRepository,
    private val loginDataRepository: LoginDataRepository,
    private val firebaseUseCase: FirebaseEngagementUseCase,
    private val engagementUseCase: EngagementUseCase
) : SmsCodeOnNextClickUseCase {

    override fun onClick(
        number: String,
        code: String,
        context: Context
    ): Flow<Status<NavigateOnBoardingFlowEvent>> = flow {
        // Loading is emitted outside the try, so collectors always receive it before the outcome.
        emit(Status.Loading)
        // Everything up to building the Success sits in one try. A throwable from the request, the
        // analytics or the save becomes an Error value instead of ending the flow with an
        // exception.
        val result: Status<NavigateOnBoardingFlowEvent> = try {
            val loginRegisterReq = loginTaskMsisdnRepository.getLoginTaskRegisterRequest(
                countryRepository.isoCountryCode,
                number,
                code.removeSpaces
            )
            // Analytics and engagement events go out before the save. If the save then fails, they
            // have already been sent even though Error is emitted.
            sendNewAnalytics(loginRegisterReq.isLogin)
            if (loginRegisterReq.isLogin)
                engagementUseCase.sendLoginSuccessEvent(ENGAGEMENT_PHONE)
            else
                engagementUseCase.sendRegisterSuccessEvent(ENGAGEMENT_PHONE)

            // Suspends until the save callback resumes. The resulting user decides which screen
            // follows.
            val user = saveLoginData(loginRegisterReq)
            Status.Success(
                when {
                    // When navigateToArtistTop returns true for the saved user, the artist-top
                    // flow is chosen; otherwise the home flow is chosen.
                    navigationOnBoardingUseCase.navigateToArtistTop(user) -> NavigateOnBoardingFlowEvent.ArtistTopOnBoardingFlowEvent
                    else -> NavigateOnBoardingFlowEvent.HomeOnBoardingFlowEvent
                }
            )
        } catch (e: Throwable) {
            Status.Error(smsCodeErrorHandlerUC.getErrorMsgFromException(e))
        }
        // The single emit after the try ensures exactly one result follows Loading.
        emit(result)
    }

    /**
     * Chooses the pre-login or pre-signup event name from isLogin. Both events carry the same
     * fixed method and step parameters.
     */
    private fun sendNewAnalytics(isLogin: Boolean){
        val event: String = if (isLogin){
            PRE_LOGIN_EVENT
        }else{
            PRE_SIGNUP_EVENT
        }

        val bundle = Bundle().apply {
            putString("method","msisdn")
            putString("step","step 02 - insert sms code")
        }

        firebaseUseCase.sendEvent(
            eventName = event,
            bundle = bundle
        )
    }

    private fun isProvisionNumber(loginRegisterReq: LoginRegisterReq): Boolean =
        loginRegisterReq.profile?.let {
            it.subscriptions.isNotEmpty() &&
                loginRegisterReq.profile.subscriptions[0].isProvisionActivatedToday(Date())
        } ?: false

    /**
     * Bridges the callback API into a suspend call. The coroutine stays suspended until
     * SaveLoginDataCallback resumes the continuation. If it resumes with an exception, that
     * exception is thrown here and caught in onClick.
     */
    private suspend fun saveLoginData(loginRegisterReq: LoginRegisterReq): User =
        suspendCoroutine { continuation ->
            loginDataRepository.saveLoginData(loginRegisterReq, SaveLoginDataCallback(continuation))
        }

    /**
     * Analytics event names and the engagement method label sent with login and register success.
     */
    companion object {
        private const val PRE_SIGNUP_EVENT = "pre_signup"
        private const val PRE_LOGIN_EVENT = "pre_login"
        private const val ENGAGEMENT_PHONE = "telefono"
    }
}
