/*
 * Runs the predictive search against the Mfwk search host, sending the query text and a result
 * limit for each category as query parameters. getParams extends the parent's defaults and
 * replaces the API version with this class's own value. A parsed result that reports empty is
 * turned into a thrown Exception, so callers see a failure instead of an empty success.
 */
package com.fenrofen.data.tasks

import android.content.Context
import com.alrarix.managers.request.RequestMusicManager
import com.fenrofen.entity.common.SearchPredictiveParser
import com.fenrofen.entity.common.SearchPredictiveResults

class SearchPredictiveTask(context: Context) : MfwkRequestTask<SearchPredictiveResults>(context) {

    /**
     * Sent unchanged as the "value" parameter; appendQueryParameter handles the encoding.
     */
    var query = ""
    /**
     * Per-category limits, sent as decimal strings; the defaults are 4 per category and 1 best
     * result.
     */
    var users = 4
    var radios = 4
    var albums = 4
    var tracks = 4
    var artists = 4
    var playLists = 4
    var bestResults = 1

    /**
     * Empty, so the request goes to the bare search host.
     */
    override val apiEndpoint: String
        get() = ""

    override fun getMethod(): Int {
        return 0
    }

    override fun getParams(): Map<String, String> {
        // A copy of the parent's map, so these additions do not change mGetParams.
        val params = super.getParams().toMutableMap()

        // Inside this class, API_VERSION_VALUE resolves to the private "v6" in this companion,
        // which overwrites the "v1.0" that super.getParams stored.
        params[apiVersionParam] = API_VERSION_VALUE
        params[VALUE_PARAM] = query
        params[ALBUMS_PARAM] = albums.toString()
        params[ARTISTS_PARAM] = artists.toString()
        params[PLAYLISTS_PARAM] = playLists.toString()
        params[RADIOS_PARAM] = radios.toString()
        params[TRACKS_PARAM] = tracks.toString()
        params[USERS_PARAM] = users.toString()
        params[BEST_RESULT_PARAM] = bestResults.toString()

        return params
    }

    override fun getUrl(): String {
        // Same as the parent's getUrl but without apiEndpoint; since apiEndpoint is empty here,
        // the result is identical.
        this.url = RequestMusicManager.getMfwkSearchHost(mContext)
        this.url = buildUrlWithParams(this.url, getParams())
        return this.url
    }

    @Throws(Exception::class)
    override fun processResponse(response: String): SearchPredictiveResults {
        val predictive = SearchPredictiveParser().parse(response)
        if (predictive.isEmpty()) {
            throw Exception(EXCEPTION_MESSAGE)
        }
        return predictive
    }

    companion object {
        private const val EXCEPTION_MESSAGE = "Empty results"
        // Const
        private const val API_VERSION_VALUE = "v6"
        // Params
        private const val VALUE_PARAM = "value"
        private const val ALBUMS_PARAM = "albums"
        private const val ARTISTS_PARAM = "artists"
        private const val PLAYLISTS_PARAM = "playlists"
        private const val RADIOS_PARAM = "radios"
        private const val TRACKS_PARAM = "tracks"
        private const val USERS_PARAM = "users"
        private const val BEST_RESULT_PARAM = "bestresults"
    }
}
