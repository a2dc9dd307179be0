package com.fenrofen.domain.usecase.recover

import com.fenrofen.domain.recover.RecoverTextFieldEvalUseCase
import com.fenrofen.utils.isValidEmail
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * RecoverTextFieldEvalUseCase implementation. Holds the isAValidText variable that
 * defines if the previously validated text was marked as valid or not.
 */
class RecoverTextFieldEvalUseCaseImpl @Inject constructor() : RecoverTextFieldEvalUseCase {
    /**
     * Starts false, so invalid input emits nothing until a valid email has been seen.
     */
    private var isAValidText: Boolean = false

    override fun validateText(str: String): Flow<Boolean> = flow {
        val result = str.isValidEmail
        if (result != isAValidText) {
            isAValidText = result
            emit(result)
        }
    }
}
