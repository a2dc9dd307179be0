/*
 * Reports whether a string passes both the containsUppercase and containsLowerCase checks, through
 * a flow that emits only when the combined answer differs from the stored one.
 */
package com.fenrofen.domain.usecase.new_password

import com.fenrofen.domain.password.ValidateUpperCaseLowerCaseUseCase
import com.fenrofen.utils.containsLowerCase
import com.fenrofen.utils.containsUppercase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ValidateValidateUpperCaseLowerCaseUseCaseImpl @Inject constructor() :
    ValidateUpperCaseLowerCaseUseCase {
    var isAValidText = false
    override fun validateText(str: String): Flow<Boolean> = flow {
        // Both checks must hold, so failing either one gives false.
        val containsUpperAndLowerCase = str.containsUppercase && str.containsLowerCase
        // Emits only when the validity changes from the last result
        if (containsUpperAndLowerCase != isAValidText) {
            isAValidText = containsUpperAndLowerCase
            emit(isAValidText)
        }
    }
}
