/*
 * Declares checking entered code text against a length limit, with reset.
 */
package com.fenrofen.domain.sms

import kotlinx.coroutines.flow.Flow

interface SmsCodeTextFieldEvalUseCase {

    fun resetValidation()

    fun validateText(text: String, maxCodeLength: Int): Flow<Boolean>
}
