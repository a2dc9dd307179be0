/*
 * Emits whether the text has both an uppercase and a lowercase character, but only when that
 * result changes from the one held in isAValidText since an earlier collection.
 */
package com.fenrofen.domain.usecase.password

import com.fenrofen.domain.password.ValidateUpperCaseLowerCaseUseCase
import com.fenrofen.utils.containsLowerCase
import com.fenrofen.utils.containsUppercase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ValidateValidateUpperCaseLowerCaseUseCaseImpl @Inject constructor() :
    ValidateUpperCaseLowerCaseUseCase {
    /**
     * Starts false, so a first check that fails emits nothing.
     */
    private var isAValidText = false
    override fun validateText(str: String): Flow<Boolean> =
        flow {
            // Both helpers must hold; text passing only one of them gives false.
            val upperAndLower = str.containsUppercase && str.containsLowerCase
            if (upperAndLower != isAValidText) {
                isAValidText = upperAndLower
                emit(upperAndLower)
            }
        }
}
