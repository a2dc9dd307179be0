/*
 * Supplies the SMS code screen's setup values, all read from the metadata repository on each call:
 * the heading and re-send texts by key, the maximum code length and the keyboard type.
 */
package com.fenrofen.domain.usecase.onboarding.sms

import androidx.annotation.VisibleForTesting
import androidx.compose.ui.text.input.KeyboardType
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.sms.SmsInitUseCase
import javax.inject.Inject

class SmsInitUseCaseImpl @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository
): SmsInitUseCase{

    override fun initializeHeading(): String = apaMetaDataRepository.getApaText(SMS_CODE_HEADING_KEY)

    override fun initializeReSendCode(): String = apaMetaDataRepository.getApaText(SMS_CODE_RE_SEND_CODE_KEY)

    /**
     * A getter rather than a stored value, so each read goes back to the repository.
     */
    override val smsCodeMaxLength: Int get() = apaMetaDataRepository.confirmationCodeLength

    /**
     * Alphanumeric codes need a text keyboard; otherwise a numeric password keyboard is requested.
     */
    override fun getKeyboardType(): KeyboardType = if (apaMetaDataRepository.isSmsCodeAlphaNumeric()) KeyboardType.Text else KeyboardType.NumberPassword


    companion object {
        /** store as static test only value */
        @VisibleForTesting const val  SMS_CODE_HEADING_KEY = "sms_code_heading_text"
        @VisibleForTesting const val  SMS_CODE_RE_SEND_CODE_KEY = "sms_code_re_send_code_text"
    }
}
