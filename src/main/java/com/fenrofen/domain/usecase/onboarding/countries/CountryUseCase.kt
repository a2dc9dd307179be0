/*
 * Contract for reading the saved ISO country code, mapping it to an Int and persisting a
 * selection.
 */
package com.fenrofen.domain.usecase.onboarding.countries

import android.content.Context
import com.draralor.imk.model.CountryItem

interface CountryUseCase {
    val isoCountry: String
    fun execute(): Int
    suspend fun saveSelectedCountry(countryItem: CountryItem, context: Context): Boolean
}
