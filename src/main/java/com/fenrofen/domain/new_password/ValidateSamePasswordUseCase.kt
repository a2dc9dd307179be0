/*
 * Declares a comparison of two password strings, emitted as a Boolean flow.
 */
package com.fenrofen.domain.new_password

import kotlinx.coroutines.flow.Flow

interface ValidateSamePasswordUseCase {
    fun validateText(password1: String, password2: String): Flow<Boolean>
}
