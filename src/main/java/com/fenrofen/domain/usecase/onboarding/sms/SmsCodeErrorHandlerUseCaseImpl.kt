/*
 * Turns a failure from the SMS code step into a message for the user. It picks a text key by the
 * exception's type and looks that key up in the repository. Only the key depends on the exception;
 * the wording comes from the repository.
 */
package com.fenrofen.domain.usecase.onboarding.sms

import androidx.annotation.VisibleForTesting
import com.alrarix.models.exceptions.CustomNetworkException
import com.alrarix.models.exceptions.ExternalCompanyNumberException
import com.alrarix.exceptions.InvalidCodeException
import com.alrarix.models.exceptions.InvalidLoginMaxAttemptsReached
import com.alrarix.models.exceptions.UserCouldNotBeCreatedException
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.sms.SmsCodeErrorHandlerUseCase
import javax.inject.Inject

class SmsCodeErrorHandlerUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository
) : SmsCodeErrorHandlerUseCase {

    /**
     * The branches are checked in order and the first match wins, so if one of these exception
     * types extended another, the earlier branch would decide. Any throwable not listed falls
     * through to the general key. For example, a CustomNetworkException yields the text stored
     * under the disconnected-message key.
     */
    override fun getErrorMsgFromException(throwable: Throwable): String =
        when (throwable) {
            is InvalidCodeException -> apaRepository.getApaText(SMS_INVALID_CODE_KEY)
            is InvalidLoginMaxAttemptsReached -> apaRepository.getApaText(
                PHONE_ERROR_ATTEMPTS_REACHED_KEY
            )
            is UserCouldNotBeCreatedException -> apaRepository.getApaText(
                PHONE_ERROR_SENDING_SMS_KEY
            )
            is ExternalCompanyNumberException -> apaRepository.getApaText(
                SMS_NO_REGISTERED_NUMBER_ERROR
            )
            is CustomNetworkException -> apaRepository.getApaText(DISCONNECTED_MESSAGE)
            else -> apaRepository.getApaText(SMS_DEFAULT_ERROR_KEY)
        }

    /**
     * The keys are visible for tests, so a test can stub the repository per key and check which
     * key each exception type requests.
     */
    companion object {
        @VisibleForTesting
        const val SMS_INVALID_CODE_KEY = "sms_incorrect_code"
        @VisibleForTesting
        const val PHONE_ERROR_ATTEMPTS_REACHED_KEY = "INVALID_LOGIN_MAX_ATTEMPTS_REACHED"
        @VisibleForTesting
        const val PHONE_ERROR_SENDING_SMS_KEY = "ERROR_SENDING_SMS"
        @VisibleForTesting
        const val SMS_NO_REGISTERED_NUMBER_ERROR = "sms_number_no_exist_error"
        @VisibleForTesting
        const val SMS_DEFAULT_ERROR_KEY = "sms_general_error"
        @VisibleForTesting
        const val DISCONNECTED_MESSAGE = "dialog_disconected_message"
    }
}
