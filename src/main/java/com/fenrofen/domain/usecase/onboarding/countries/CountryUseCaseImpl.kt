/*
 * Persists a chosen country only when metadata for its ISO code is available, fetching that
 * metadata first if needed. Any exception during saving is swallowed and reported as false.
 */
package com.fenrofen.domain.usecase.onboarding.countries

import android.content.Context
import com.alrarix.managers.request.RequestMusicManager
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.repository.onboarding.countries.CountryRepository
import com.draralor.imk.model.CountryItem
import com.draralor.imk.model.Store
import javax.inject.Inject

class CountryUseCaseImpl @Inject constructor(private val repository: CountryRepository, private val apaMetaDataRepository: ApaMetaDataRepository) : CountryUseCase {
    override suspend fun saveSelectedCountry(countryItem: CountryItem, context: Context) : Boolean {
        return try {
            // Runs before either branch, so endpoints are reset even when the later save fails.
            RequestMusicManager.resetEndPoints()
            // Metadata that is already initialized skips the fetch; the country is saved and true
            // is returned.
            if (apaMetaDataRepository.isAPAInitialized(countryItem.isoCountryCode)) {
                repository.saveCountry(countryItem)
                true
            } else {
                // The fetch result decides both whether the country is saved and what is returned,
                // so a failed fetch saves nothing.
                val status = apaMetaDataRepository.fetchApa(context, countryItem.isoCountryCode)
                if (status) repository.saveCountry(countryItem)
                status
            }
        } catch (e: Throwable) {
            false
        }
    }

    override val isoCountry: String
        get() = repository.isoCountryCode

    override fun execute(): Int {
        return Store.getCountryFrag(repository.isoCountryCode)
    }
}
