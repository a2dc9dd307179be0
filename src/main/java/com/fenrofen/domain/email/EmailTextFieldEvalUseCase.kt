package com.fenrofen.domain.email

import kotlinx.coroutines.flow.Flow

/**
 * @Brief Interface to define a use case to validate email text field.
 */
interface EmailTextFieldEvalUseCase {
    /**
     * Validity is emitted through a Flow rather than returned directly.
     */
    fun validateText(text: String): Flow<Boolean>
}
