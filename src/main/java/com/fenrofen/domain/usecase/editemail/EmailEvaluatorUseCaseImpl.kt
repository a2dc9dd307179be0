/*
 * Checks an email against a pattern inside a cold flow, emitting one Boolean each time it is
 * collected.
 */
package com.fenrofen.domain.usecase.editemail

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class EmailEvaluatorUseCaseImpl @Inject constructor() : EmailEvaluatorUseCase {

    override fun validateText(email: String): Flow<Boolean> = flow {
        val emailRegex = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Z|a-z]{2,}\$"
        emit(emailRegex.toRegex().matches(email))
    }
}
