/*
 * Fetches the store countries through the injected stores task, gives each item a calling code
 * prefixed with "+", and passes the list to the caller's success listener. Failures go to the
 * failure listener unchanged. Both listeners are set on the shared task before it is queued.
 */
package com.fenrofen.data.repository.onboarding.countries

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.GetStoresTask
import com.alrarix.requestmanager.RequestTask
import com.fenrofen.domain.repository.onboarding.countries.CountriesRepository
import com.draralor.imk.model.CountryItem
import com.draralor.imk.model.Store
import javax.inject.Inject

class CountriesRepositoryImpl @Inject constructor(
    private val getStoresTask: GetStoresTask,
    private val requestMusicManager: RequestMusicManager,
) : CountriesRepository {
    override fun getData(
        succeed: RequestTask.OnRequestListenerSuccess<List<CountryItem>>,
        failed: RequestTask.OnRequestListenerFailed<Throwable>
    ) {
        getStoresTask.setOnRequestSuccess {
            // The result of map is not used. Each item is changed in place, so succeed gets the
            // same list: a store whose code number is 34 ends up with "+34".
            it.map { item ->
                item.countryCodeNumber = "+" + Store.getCountryCodeNumber(item.isoCountryCode)
            }
            succeed.onSuccess(it)
        }
        getStoresTask.setOnRequestFailed {
            failed.onFailed(it)
        }
        requestMusicManager.addRequest(getStoresTask)
    }
}
