/*
 * Reports whether a string passes the containsNumber check, through a flow that emits at most once
 * per collection and only when the answer changes.
 */
package com.fenrofen.domain.usecase.new_password

import com.fenrofen.domain.password.ValidateNumberUseCase
import com.fenrofen.utils.containsNumber
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ValidateValidateNumberUseCaseImpl @Inject constructor() : ValidateNumberUseCase {
    /**
     * Read and written only when a returned flow is collected, not when validateText is called.
     */
    var isAValidText = false
    override fun validateText(str: String): Flow<Boolean> = flow {
        val containsNumber = str.containsNumber
        // Emits only when the validity changes from the last result
        if (containsNumber != isAValidText) {
            isAValidText = containsNumber
            emit(isAValidText)
        }
    }
}
