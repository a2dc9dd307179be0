/*
 * Reports whether a string has at least eight characters, through a flow that emits only when that
 * answer changes.
 */
package com.fenrofen.domain.usecase.new_password

import com.fenrofen.domain.password.ValidateLengthUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ValidateValidateLengthUseCaseImpl @Inject constructor() : ValidateLengthUseCase {
    var isAValidText = false
    override fun validateText(str: String): Flow<Boolean> = flow {
        // A seven-character string gives false and an eight-character string gives true.
        val containsLength = str.length >= 8
        // Emits only when the validity changes from the last result
        if (containsLength != isAValidText) {
            isAValidText = containsLength
            emit(isAValidText)
        }
    }
}
