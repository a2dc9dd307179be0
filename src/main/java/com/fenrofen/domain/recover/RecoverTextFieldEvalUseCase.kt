/*
 * Declares validation of the recovery input, emitted as a Flow of Boolean results.
 */
package com.fenrofen.domain.recover

import kotlinx.coroutines.flow.Flow

interface RecoverTextFieldEvalUseCase {
    fun validateText(input: String) : Flow<Boolean>
}
