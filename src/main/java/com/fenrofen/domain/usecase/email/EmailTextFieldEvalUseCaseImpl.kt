/*
 * Reports changes in email validity through a flow. The last emitted result is kept in a field
 * that every call on this instance shares.
 */
package com.fenrofen.domain.usecase.email

import com.fenrofen.domain.email.EmailTextFieldEvalUseCase
import com.fenrofen.utils.isValidEmail
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class EmailTextFieldEvalUseCaseImpl @Inject constructor() : EmailTextFieldEvalUseCase {
    private var isAValidText = false

    // Emits only when the validity changes
    override fun validateText(str: String): Flow<Boolean> = flow {
        val isValid = str.isValidEmail
        // Because the field starts as false, an invalid first input emits nothing.
        if (isValid != isAValidText) {
            isAValidText = isValid
            emit(isAValidText)
        }
    }
}
