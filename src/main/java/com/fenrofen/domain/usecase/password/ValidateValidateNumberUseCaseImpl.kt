/*
 * Emits whether the text contains a digit, via containsNumber, but only when that answer differs
 * from the one stored in isAValidText by an earlier collection.
 */
package com.fenrofen.domain.usecase.password

import com.fenrofen.domain.password.ValidateNumberUseCase
import com.fenrofen.utils.containsNumber
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ValidateValidateNumberUseCaseImpl @Inject constructor() :
    ValidateNumberUseCase {
    /**
     * Starts false, so text without digits emits nothing at first.
     */
    private var isAValidText = false
    override fun validateText(str: String): Flow<Boolean> =
        flow {
            val numbers = str.containsNumber
            if (numbers != isAValidText) {
                isAValidText = numbers
                emit(numbers)
            }
        }
}
