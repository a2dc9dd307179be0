/*
 * Builds a GET request for artists recommended for a hashed profile id and turns the JSON reply
 * into a list of RecommendedArtist. getUrl joins the endpoint, fixed path pieces, the country code
 * and hashedId into one path. processResponse reads the "data" array from the reply object and
 * maps it through Gson, and it falls back to an empty list.
 */
package com.fenrofen.data.tasks

import android.content.Context
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.AbstractRequestTask
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.fenrofen.entity.home_recommendations.RecommendedArtist
import com.newrelic.agent.android.instrumentation.Instrumented
import com.draralor.imk.gson.GsonSingleton

@Instrumented
class ArtistRecommendationsTask(context: Context, private val hashedId: String): AbstractRequestTask<List<RecommendedArtist>>(context) {

    companion object {
        private const val CTC = "/ct/"
        private const val HASHED_ID_KEY = "/key/"
        private const val ID = "/appId/"
        private const val APP_V = "/appVersion/"
        private const val PROFILE = "profile"
        private const val VERSION = "/version/1"
        private const val TOPIC = "/artistsandsimilars"
        private const val DATA_NODE = "data"
    }

    override fun getUrl(): String {
        val apiEndPoint: String = RequestMusicManager.getApiEndPoint()
        val countryParam = CTC + getCountryCode()
        val hashedIdSection = HASHED_ID_KEY + hashedId
        val id = "APP_ID_PLACEHOLDER"
        val versionHash = "APP_ID_PLACEHOLDER"
        // The endpoint is joined straight to "profile" with no separator. With country "es" and
        // hashedId "abc", the path continues
        // "profile/artistsandsimilars/version/1/ct/es/appId/…/key/abc/appVersion/…".
        return "$apiEndPoint$PROFILE$TOPIC$VERSION$countryParam$ID$id$hashedIdSection$APP_V$versionHash"
    }

    override fun processResponse(response: String?): List<RecommendedArtist> {
        return if (response != null) {
            // If the reply object has no "data" member, the array is null. Gson then returns null
            // for it, and the elvis operator turns that into an empty list.
            val data = GsonSingleton.getInstanceGson().fromJson(response, JsonObject::class.java)
                .getAsJsonArray(DATA_NODE)
            GsonSingleton.getInstanceGson().fromJson<List<RecommendedArtist>?>(
                data,
                object : TypeToken<List<RecommendedArtist>>() {}.type
            ) ?: listOf()
        } else {
            // A null response gives an empty list instead of an error.
            listOf()
        }
    }

    // 0 is the GET request method
    override fun getMethod(): Int = 0

}
