/*
 * Declares a check of two password strings that emits a Boolean flow.
 */
package com.fenrofen.domain.new_password

import kotlinx.coroutines.flow.Flow

interface NewPasswordTextFieldEvalUseCase {
    fun validateText(pass1: String, pass2: String): Flow<Boolean>
}
