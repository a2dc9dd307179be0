/*
 * Checks a new password and its repeat against case, digit, length and equality rules, and reports
 * the combined result through a flow that emits at most one value per collection.
 */
package com.fenrofen.domain.usecase.new_password

import com.fenrofen.domain.new_password.NewPasswordTextFieldEvalUseCase
import com.fenrofen.utils.containsLowerCase
import com.fenrofen.utils.containsNumber
import com.fenrofen.utils.containsUppercase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class NewPasswordTextFieldEvalUseCaseImpl @Inject constructor() :
    NewPasswordTextFieldEvalUseCase {
    /**
     * Holds the last reported result and is updated only while a returned flow is collected;
     * because it starts false, a first failing check emits nothing.
     */
    var isAValidText = false
    override fun validateText(pass1: String, pass2: String): Flow<Boolean> = flow {
        val containsUpperAndLowerCase = pass1.containsUppercase && pass1.containsLowerCase
        val containsNumber = pass1.containsNumber
        val containsLength = pass1.length >= 8
        val samePassword = pass1 == pass2
        val isValid =
            containsUpperAndLowerCase && containsNumber && containsLength && samePassword
        // Emits only when the validity changes from the last result
        if (isValid != isAValidText) {
            isAValidText = isValid
            emit(isAValidText)
        }
    }
}
