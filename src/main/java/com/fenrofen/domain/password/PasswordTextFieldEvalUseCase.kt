/*
 * Declares a check of one string plus an availability flag, emitted as a Boolean flow.
 */
package com.fenrofen.domain.password

import kotlinx.coroutines.flow.Flow

interface PasswordTextFieldEvalUseCase {
    fun validateText(str: String, isAvailable: Boolean): Flow<Boolean>
}
