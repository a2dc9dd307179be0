/*
 * Validates a birth year by converting it to an age and checking that age against bounds from the
 * metadata repository's date config. The same config supplies the default year. Both bounds are
 * inclusive, and the config is read again on every call.
 */
package com.fenrofen.domain.usecase.demographics.birthday

import com.fenrofen.data.ApaMetaDataRepository

import java.util.Calendar

import javax.inject.Inject

class BirthdateEvaluatorUseCaseImpl @Inject constructor(
    val apaMetaData: ApaMetaDataRepository
) : BirthdateEvaluatorUseCase {

    private fun isMaxAge(
        birthYear: Int,
    ): Boolean = getCurrentAge(birthYear) <= getMaxAge()

    private fun isMinAge(
        birthYear: Int,
    ): Boolean = getCurrentAge(birthYear) >= getMinAge()


    /**
     * Only calendar years are compared; month and day are ignored. For example, a birth year 18
     * below the current year always gives 18, even before the birthday has passed.
     */
    private fun getCurrentAge(birthYear: Int): Int =
        Calendar.getInstance().get(Calendar.YEAR) - birthYear

    private fun getMaxAge(): Int = apaMetaData.dateCompleteDataConfig.getMaxYears()
    private fun getMinAge(): Int = apaMetaData.dateCompleteDataConfig.getMinYears()
    override fun getDefault(): Int {
        return apaMetaData.dateCompleteDataConfig.getCurrentToShow()
    }

    override fun isValid(year: Int): Boolean {
        // The minimum check runs first. A future year gives a negative age, which fails unless the
        // minimum is zero or below.
        return isMinAge(year) && isMaxAge(year)
    }


}
