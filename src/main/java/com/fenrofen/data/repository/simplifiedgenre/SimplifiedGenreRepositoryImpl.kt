/*
 * Requests the top-app listing for one genre by filling in a single injected GetAppTopsTask with
 * the store country code and the genre's alias, then queuing it on RequestMusicManager. The parsed
 * result or the failure is handed to the caller's callbacks, and each call reconfigures that same
 * task instance.
 */
package com.fenrofen.data.repository.simplifiedgenre

import android.content.Context
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.GetAppTopsTask
import com.alrarix.models.GetAppTopsVO
import com.fenrofen.domain.simplifiedgenre.SimplifiedGenreRepository
import com.fenrofen.entity.genre.GenreItem
import com.draralor.imk.model.Store
import javax.inject.Inject

class SimplifiedGenreRepositoryImpl @Inject constructor(
    private val getAppTopsTask: GetAppTopsTask,
    private val requestMusicManager: RequestMusicManager
) : SimplifiedGenreRepository {

    override fun requestAppTops(
        genre: GenreItem,
        context: Context,
        callback: GenericCallback<GetAppTopsVO>,
        errorCallback: ErrorCallback
    ) {
        val countryCode = Store.getCountryCode(context)
        // The same country code goes to both setCt and setLang.
        getAppTopsTask.setCt(countryCode)
        getAppTopsTask.setLang(countryCode)
        getAppTopsTask.setCategory(genre.alias)
        // Null banners become an empty list, so the callback never receives null banners.
        getAppTopsTask.setOnRequestSuccess { appTops: GetAppTopsVO ->
            if (appTops.banners == null) {
                appTops.banners = ArrayList()
            }
            callback.onSuccess(appTops)
        }
        getAppTopsTask.setOnRequestFailed { errorCallback.onError(it) }
        requestMusicManager.addRequest(getAppTopsTask)
    }
}
