/*
 * Emits whether the text is at least 8 characters long, but only when that differs from the last
 * emitted result stored on the instance.
 */
package com.fenrofen.domain.usecase.password

import com.fenrofen.domain.password.ValidateLengthUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ValidateValidateLengthUseCaseImpl @Inject constructor() :
    ValidateLengthUseCase {
    private var isAValidText = false
    override fun validateText(str: String): Flow<Boolean> =
        flow {
            // "abcdefg" (7) gives false, "abcdefgh" (8) gives true.
            val hasLength = str.length >= 8
            if (hasLength != isAValidText) {
                isAValidText = hasLength
                emit(hasLength)
            }
        }
}
