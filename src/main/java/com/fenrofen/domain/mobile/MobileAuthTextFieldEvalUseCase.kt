/*
 * Declares checking login input text, with the result emitted as a Boolean flow.
 */
package com.fenrofen.domain.mobile

import kotlinx.coroutines.flow.Flow

interface MobileAuthTextFieldEvalUseCase {
    fun validateText(text: String): Flow<Boolean>
}
