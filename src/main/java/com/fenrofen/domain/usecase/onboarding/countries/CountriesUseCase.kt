/*
 * Contract for loading the country list as a status flow and reading one title text.
 */
package com.fenrofen.domain.usecase.onboarding.countries

import com.fenrofen.entity.common.Status
import com.draralor.imk.model.CountryItem
import kotlinx.coroutines.flow.Flow

interface CountriesUseCase {
    fun execute() : Flow<Status<List<CountryItem>>>
    fun initTexts(): String
}
