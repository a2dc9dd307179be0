/*
 * Compares two passwords for exact equality and reports the result through a flow that emits only
 * when it differs from the result stored on the instance.
 */
package com.fenrofen.domain.usecase.new_password

import com.fenrofen.domain.new_password.ValidateSamePasswordUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ValidateSamePasswordUseCaseImpl @Inject constructor() : ValidateSamePasswordUseCase {
    /**
     * Starts false, so if the first check gets two differing strings, nothing is emitted.
     */
    var isAValidText = false
    override fun validateText(password1: String, password2: String): Flow<Boolean> = flow {
        val samePassword = password1 == password2
        // Emits only when the validity changes from the last result
        if (samePassword != isAValidText) {
            isAValidText = samePassword
            emit(isAValidText)
        }
    }
}
