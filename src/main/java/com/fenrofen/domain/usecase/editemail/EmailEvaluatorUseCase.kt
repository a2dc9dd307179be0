/*
 * Contract for checking an email string, delivering a Boolean flow.
 */
package com.fenrofen.domain.usecase.editemail

import kotlinx.coroutines.flow.Flow

interface EmailEvaluatorUseCase {
    fun validateText(email: String): Flow<Boolean>
}
