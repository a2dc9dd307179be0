/*
 * Contract for validating a name as a flow of results.
 */
package com.fenrofen.domain.usecase.demographics.name

import kotlinx.coroutines.flow.Flow

interface NameEvaluatorUseCase {
    fun  validateText(str:String): Flow<Boolean>
}
