/*
 * Declares a callback-based fetch of the country list. A CountryItem list goes to the success
 * listener, and a Throwable goes to the failure listener.
 */
package com.fenrofen.domain.repository.onboarding.countries

import com.alrarix.requestmanager.RequestTask
import com.draralor.imk.model.CountryItem

interface CountriesRepository {

    fun getData(
        succeed: RequestTask.OnRequestListenerSuccess<List<CountryItem>>,
        failed: RequestTask.OnRequestListenerFailed<Throwable>
    )

}
