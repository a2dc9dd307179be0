/*
 * Exposes a country flag Int and an ISO code String, and stores a chosen CountryItem through
 * saveCountry.
 */
package com.fenrofen.domain.repository.onboarding.countries

import com.draralor.imk.model.CountryItem

interface CountryRepository {

    val countryFlag: Int

    val isoCountryCode: String

    fun saveCountry(countryItem: CountryItem)

}
