/*
 * Rates a password field's text and emits a Boolean only when validity differs from the last
 * emitted value, which is kept on the instance. The strict rules apply when isAvailable is true;
 * otherwise any non-blank text passes.
 */
package com.fenrofen.domain.usecase.password

import com.fenrofen.domain.password.PasswordTextFieldEvalUseCase
import com.fenrofen.utils.containsLowerCase
import com.fenrofen.utils.containsNumber
import com.fenrofen.utils.containsUppercase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PasswordTextFieldEvalUseCaseImpl @Inject constructor() :
    PasswordTextFieldEvalUseCase {
    /**
     * Starts false, so a first failing check emits nothing; flows are cold, so this changes only
     * when a returned flow is collected.
     */
    private var isAValidText = false
    override fun validateText(str: String, isAvailable: Boolean): Flow<Boolean> =
        flow {
            val validationState = if (isAvailable) {
                val upperAndLower = str.containsUppercase && str.containsLowerCase
                val numbers = str.containsNumber
                val hasLength = str.length >= 8
                upperAndLower && numbers && hasLength
            } else {
                str.isNotEmpty() && str.isNotBlank()
            }
            // Emit only when the validity state changes
            if (validationState != isAValidText) {
                isAValidText = validationState
                emit(validationState)
            }
        }
}
