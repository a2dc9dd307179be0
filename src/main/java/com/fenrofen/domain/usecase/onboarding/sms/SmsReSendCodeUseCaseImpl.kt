/*
 * Re-sends an SMS code as a cold flow that emits Loading and then a single Success or Error. The
 * phone number has its spaces removed before the request goes out through the code use case. A
 * successful request yields the re-send message text from the metadata repository; a false result
 * or any thrown error becomes an error message from the error handler use case.
 */
package com.fenrofen.domain.usecase.onboarding.sms

import androidx.annotation.VisibleForTesting
import com.alrarix.models.exceptions.UserCouldNotBeCreatedException
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.sms.SmsCodeErrorHandlerUseCase
import com.fenrofen.domain.sms.SmsCodeUseCase
import com.fenrofen.domain.sms.SmsReSendCodeUseCase
import com.fenrofen.entity.common.Status
import com.fenrofen.utils.removeSpaces
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SmsReSendCodeUseCaseImpl @Inject constructor(
    val apaMetaDataRepository: ApaMetaDataRepository,
    val smsCodeUseCase: SmsCodeUseCase,
    val smsCodeErrorHandlerUC: SmsCodeErrorHandlerUseCase
): SmsReSendCodeUseCase  {

    override fun resendCode(number: String, countryCode: String): Flow<Status<String>> =
        flow {
            val msisdn = number.removeSpaces

            emit(Status.Loading)
            val result: Status<String> = try {

                val apiSuccessIndicator = smsCodeUseCase.requestSmsCode(countryCode, msisdn)
                // A false result is raised as an exception so it reaches the same catch block and
                // handler as real failures.
                if (apiSuccessIndicator)
                    Status.Success(apaMetaDataRepository.getApaText(SMS_CODE_RE_SEND_KEY))
                else // No message from API
                    throw UserCouldNotBeCreatedException("")

            } catch (exception: Throwable) {
                // code has not been re-sent
                Status.Error(smsCodeErrorHandlerUC.getErrorMsgFromException(exception))
            }
            emit(result)
        }

    companion object {
        /** store as static test only value */
        @VisibleForTesting const val SMS_CODE_RE_SEND_KEY = "sms_code_re_send_text"
    }
}
