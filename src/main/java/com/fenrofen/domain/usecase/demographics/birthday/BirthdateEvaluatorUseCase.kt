/*
 * Contract for checking whether a birth year is acceptable and supplying a default year.
 */
package com.fenrofen.domain.usecase.demographics.birthday

interface BirthdateEvaluatorUseCase {
    fun isValid(year: Int): Boolean
    fun getDefault(): Int
}
