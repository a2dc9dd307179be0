/*
 * Requests one page of the user's favorite artists with GET and parses the reply into a list of
 * ArtistVO. Callers may set order, orderBy, start and size before getUrl builds the path. A reply
 * that reports ARTIST_NOT_FOUND becomes an empty list.
 */
package com.fenrofen.data.tasks

import android.content.Context
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.AbstractRequestTask
import com.alrarix.models.ArtistVO
import com.google.gson.reflect.TypeToken
import com.newrelic.agent.android.instrumentation.Instrumented
import com.draralor.imk.gson.GsonSingleton

@Instrumented
class FavoriteArtistTask(
    context: Context
) : AbstractRequestTask<List<ArtistVO>>(context) {

    companion object {
        /**
         * With these defaults, a request asks for up to 2000 artists starting at offset 0.
         */
        const val START_DEFAULT = 0
        const val SIZE_DEFAULT = 2000
        private const val ERROR_KEY = "error"
        private const val ARTIST_NOT_FOUND_ERROR = "ARTIST_NOT_FOUND"
    }

    /**
     * The ordering segments are added only when both this and orderBy are non-blank. Setting only
     * one leaves ordering out entirely.
     */
    var order: String? = null
    var orderBy: String? = null
    internal var start: Int = START_DEFAULT
    internal var size: Int = SIZE_DEFAULT

    override fun getUrl(): String {
        val url = StringBuilder()
        url.append(RequestMusicManager.getApiEndPoint())
        url.append("favorites/list_artist")
        url.append("/start/")
        url.append(start)
        url.append("/size/")
        url.append(size)
        // With start 0, size 2000, orderBy "name" and order "asc", the path reads
        // "favorites/list_artist/start/0/size/2000/orderBy/name/order/asc/appId/…".
        if (!orderBy.isNullOrBlank() && !order.isNullOrBlank()) {
            url.append("/orderBy/")
            url.append(orderBy)
            url.append("/order/")
            url.append(order)
        }
        url.append("/appId/")
        url.append("APP_ID_PLACEHOLDER")
        url.append("/appVersion/")
        url.append("APP_ID_PLACEHOLDER")
        url.append("/ct/")
        url.append(getCountryCode())
        url.append("/lang/")
        url.append(getLanguage())

        return url.toString()
    }

    override fun processResponse(response: String): List<ArtistVO> {
        // The match is a substring check on the raw text, and both words must appear. Any other
        // reply is parsed as a JSON array of artists.
        return if (response.contains(ERROR_KEY) && response.contains(ARTIST_NOT_FOUND_ERROR)) {
            listOf()
        } else {
            val typeToken = object : TypeToken<List<ArtistVO>>() {}.type
            GsonSingleton.getInstanceGson().fromJson<List<ArtistVO>>(response, typeToken)
        }
    }

    // 0 is the GET request method
    override fun getMethod(): Int = 0

}
