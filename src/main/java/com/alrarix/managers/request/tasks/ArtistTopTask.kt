/*
 * Fetches one page of the top-artists list from the CDN endpoint with a GET and parses the JSON
 * array reply into ArtistTop objects. start and size are written into the URL path when getUrl
 * runs, so they must be set before the request is built.
 */
package com.alrarix.managers.request.tasks

import android.content.Context

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.models.ArtistTop
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.newrelic.agent.android.instrumentation.Instrumented

import java.util.ArrayList

@Instrumented
class ArtistTopTask(context: Context) : AbstractRequestTask<ArrayList<ArtistTop>>(context) {

    /**
     * Paging values placed in the path; the defaults produce /start/0/size/100.
     */
    var start = 0
    var size = 100

    override fun getUrl(): String {
        return RequestMusicManager.getCDNEndPoint() + "artist/top"
            .plus("/ct/$countryCode")
            .plus("/appId/00022b851d34aacd2f00ea5301d26c60")
            .plus("/appVersion/00022b851d34aacd2f00ea5301d26c60")
            .plus("/start/$start")
            .plus("/size/$size")
    }

    override fun processResponse(response: String?): ArrayList<ArtistTop> {
        val arrayTypeToken = object : TypeToken<ArrayList<ArtistTop>>() {
        }.type
        return Gson().fromJson(
            response,
            arrayTypeToken
        )
    }


    override fun getMethod(): Int {
        // GET
        return 0
    }
}
