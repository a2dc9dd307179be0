/*
 * Turns a login button tap into a flow of screen states. The flow emits Loading first. It then
 * requests an SMS code and logs a login event, in that order. A failure in either step ends the
 * flow with an Error holding the key from the error handler; otherwise the flow ends with a
 * Navigate to the SMS code screen.
 */
package com.fenrofen.domain.usecase.mobile

import androidx.annotation.VisibleForTesting
import com.alrarix.models.exceptions.UserCouldNotBeCreatedException
import com.fenrofen.domain.mobile.MobileAuthButtonClickUseCase
import com.fenrofen.domain.sms.SmsCodeErrorHandlerUseCase
import com.fenrofen.domain.sms.SmsCodeUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.common.Status
import com.fenrofen.presentation.onboarding.navigation.OnBoardingScreens
import com.fenrofen.utils.removeSpaces
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class MobileAuthButtonClickUseCaseImpl @Inject constructor(
    private val smsCodeUseCase: SmsCodeUseCase,
    private val smsCodeErrorHandlerUC: SmsCodeErrorHandlerUseCase,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase
) : MobileAuthButtonClickUseCase {

    override fun handleLoginButtonClick(number: String, countryCode: String): Flow<Status<String>> =
        flow {
            val phone = number.removeSpaces
            emit(Status.Loading)
            try {
                val isCodeRequested = smsCodeUseCase.requestSmsCode(countryCode, phone)
                if (!isCodeRequested) {
                    // A false result is thrown so that it goes through the same catch and
                    // error-key mapping as a failed request.
                    throw UserCouldNotBeCreatedException("")
                } else {
                    firebaseEngagementUseCase.sendEventLogin("numero")
                }
            } catch (e: Throwable) {
                val errorKey = smsCodeErrorHandlerUC.getErrorMsgFromException(e)
                emit(Status.Error(errorKey))
                // Returning here keeps Navigate from being emitted after an Error.
                return@flow
            }
            // The route is built from the number as typed, not from the space-stripped phone that
            // was sent to the request.
            emit(Status.Navigate(OnBoardingScreens.SmsCode.createRoute(number)))
        }


    companion object {
        @VisibleForTesting
        const val PHONE_FORMAT_ERROR = "landing_phone_format_error"
        @VisibleForTesting
        const val PHONE_ERROR_REQUIRED_FIELD = "required_field"
    }
}
