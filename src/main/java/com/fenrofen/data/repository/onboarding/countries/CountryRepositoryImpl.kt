/*
 * Reports the device's default country and its flag, and saves a chosen country. Every read of
 * isoCountryCode builds a new StoreUrl from the context's default country. countryFlag reads
 * isoCountryCode, so both follow that default rather than any country saveCountry stored.
 */
package com.fenrofen.data.repository.onboarding.countries

import android.content.Context
import com.alrarix.models.StoreUrl
import com.fenrofen.domain.repository.onboarding.countries.CountryRepository
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.model.CountryItem
import com.draralor.imk.model.Store
import javax.inject.Inject

class CountryRepositoryImpl @Inject constructor(
    private val context: Context
) : CountryRepository {
    override val isoCountryCode: String get() = getInitStore().iso_country_code
    override val countryFlag: Int get() = Store.getCountryFrag(isoCountryCode)

    override fun saveCountry(countryItem: CountryItem) {
        // The ISO country code, not a language code, is written into the disk language field.
        DiskUtility.getInstance().language = countryItem.isoCountryCode
        Store.changeLang(context, countryItem.isoCountryCode)
    }

    private fun getInitStore(): StoreUrl {
        val isoCountry = getIsoCountry()
        return StoreUrl().apply {
            id = ""
            iso_country_code = isoCountry
            country_name = Store.getCountryDisplayName(isoCountry)
            language = Store.getLangByCountry(isoCountry)
        }
    }

    private fun getIsoCountry(): String = Store.getDefaultCountryCode(context)
}
