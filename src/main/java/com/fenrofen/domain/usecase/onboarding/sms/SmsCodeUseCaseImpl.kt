/*
 * Pulls a verification code out of an SMS with a regular expression fetched by key from the
 * metadata repository, and hands the sending of a code to the login repository.
 */
package com.fenrofen.domain.usecase.onboarding.sms

import androidx.annotation.VisibleForTesting
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.tasks.LoginTaskMsisdnRepository
import com.fenrofen.domain.sms.SmsCodeUseCase
import java.util.regex.Pattern
import javax.inject.Inject

class SmsCodeUseCaseImpl @Inject constructor(
    private val loginTaskRepository: LoginTaskMsisdnRepository,
    private val apaRepository: ApaMetaDataRepository
) : SmsCodeUseCase {

    override fun getCodeFromMessage(message: String): String? {
        // DOTALL lets the pattern's dot span line breaks, so a code on a later line of the message
        // can still match.
        val matcher =
            Pattern.compile(apaRepository.getApaText(SMS_REGEX_KEY), Pattern.DOTALL).matcher(message)
        // Only the first match counts; capture group 1 must hold the code, and null comes back
        // when nothing matches.
        return if (matcher.find())
            matcher.group(1)?.trim()
        else null
    }

    override suspend fun requestSmsCode(country: String, number: String): Boolean = loginTaskRepository.loginTaskSendCode(country, number)

    companion object {
        /** store as static test only value */
        @VisibleForTesting const val SMS_REGEX_KEY = "sms_code_regex"
    }
}
