/*
 * Turns the repository's callback-based country loading into a cold Flow of Status values: Loading
 * first, then Success, Error or NetworkException. Each country gets a dialing prefix from its ISO
 * code before it is emitted. The title text is read separately from the metadata repository by a
 * fixed key.
 */
package com.fenrofen.domain.usecase.onboarding.countries

import androidx.annotation.VisibleForTesting
import com.alrarix.models.exceptions.CustomNetworkException
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.repository.onboarding.countries.CountriesRepository
import com.fenrofen.entity.common.Status
import com.draralor.imk.model.CountryItem
import com.draralor.imk.model.Store
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CountriesUseCaseImpl @Inject constructor(private val countriesRepository: CountriesRepository
, private val apaMetaDataRepository: ApaMetaDataRepository) : CountriesUseCase {


    companion object{
        @VisibleForTesting
        const val COUNTRIES_SELECT_OPTION_KEY = "select_country_title"
    }

    /**
     * Suspends until the repository calls one of its two callbacks; the list becomes the return
     * value and the exception is rethrown to the caller.
     */
    private suspend fun requestCountries(): List<CountryItem> {
        return suspendCoroutine { cont ->
                countriesRepository.getData({ countries ->
                    countries.forEach {
                        // Mutates each item in place, so a returned code "34" is stored as "+ 34".
                        it.countryCodeNumber = "+ " + Store.getCountryCodeNumber(it.isoCountryCode)
                    }
                    cont.resume(countries)
                }) { exception ->
                    cont.resumeWithException(exception)
                }
            }
    }


     override fun execute()  = flow<Status<List<CountryItem>>> {

         emit(Status.Loading)
         try {
            val countries = requestCountries()
             // An empty list is reported as an Error with an empty message, not as Success.
             if (countries.isNotEmpty()){
                 emit(Status.Success(countries))
             }else{
                 emit(Status.Error(""))
             }
             }
         catch (exception: CustomNetworkException){
             emit(Status.NetworkException)
         }
         catch (throwable: Throwable){
             emit(Status.Error(throwable.message.toString()))
         }
    }

    override fun initTexts(): String {
        return apaMetaDataRepository.getApaText(COUNTRIES_SELECT_OPTION_KEY)
    }

}
