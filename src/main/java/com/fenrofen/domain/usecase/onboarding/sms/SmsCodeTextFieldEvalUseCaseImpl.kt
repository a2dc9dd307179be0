/*
 * Reports whether the typed SMS code is complete and emits only when that answer changes. Validity
 * is remembered in an instance field across calls, and resetValidation clears it back to invalid.
 */
package com.fenrofen.domain.usecase.onboarding.sms

import com.fenrofen.domain.sms.SmsCodeTextFieldEvalUseCase
import com.fenrofen.utils.isValidString
import com.fenrofen.utils.removeSpaces
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SmsCodeTextFieldEvalUseCaseImpl @Inject constructor() : SmsCodeTextFieldEvalUseCase {

    private var isAValidText = false

    override fun validateText(str: String, maxCodeLength: Int): Flow<Boolean> =
        flow {
            val sms = str.removeSpaces
            val isValid = sms.isValidString() && sms.length == maxCodeLength
            // With maxCodeLength 4, and assuming isValidString accepts the input, "123" emits
            // nothing. "1234" then emits true once, and repeating "1234" emits nothing.
            if (isValid != isAValidText) {
                isAValidText = isValid
                emit(isAValidText)
            }
        }

    override fun resetValidation() {
        isAValidText = false
    }
}
