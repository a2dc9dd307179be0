/*
 * Fetches the profile statistics for the current country as a GET-style task and maps the JSON
 * body to ProfileStatist with the shared Gson instance.
 */
package com.fenrofen.data.tasks

import android.content.Context
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.AbstractRequestTask
import com.fenrofen.entity.profile.ProfileStatist
import com.draralor.imk.gson.GsonSingleton

class ProfileStatisticsTask(context: Context) :
    AbstractRequestTask<ProfileStatist>(context) {

    override fun getUrl(): String {
        // countryCode is concatenated into the path as-is, with no URL encoding.
        return RequestMusicManager.getApiEndPoint()+"profile/statistics/ct/"+ countryCode
    }

    override fun processResponse(response: String): ProfileStatist {
        return GsonSingleton.getInstanceGson().fromJson<ProfileStatist>(
            response,
            ProfileStatist::class.java
        )
    }

    override fun getMethod(): Int {
        return 0
    }
}
