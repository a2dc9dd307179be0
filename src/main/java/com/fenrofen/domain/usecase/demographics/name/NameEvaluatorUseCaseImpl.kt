/*
 * Runs name validation lazily: the result is computed and emitted once each time the cold flow is
 * collected.
 */
package com.fenrofen.domain.usecase.demographics.name

import com.alrarix.utils.ValidationUtils

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class NameEvaluatorUseCaseImpl @Inject constructor(
): NameEvaluatorUseCase {
    override fun  validateText(str: String): Flow<Boolean> = flow{
        // Only plain space characters are removed before validation; tabs and other whitespace
        // stay in the string.
        val p = str.filterNot { it == ' ' }
        emit( ValidationUtils.validateName(p))
    }

}
