/*
 * Fetches podcast genres from the URL held in the metadata's genre podcast config. It turns each
 * element of the top-level JSON array into a GenrePodcast, keeping array order.
 */
package com.alrarix.managers.request.tasks

import android.content.Context
import com.alrarix.managers.ApaManager
import com.alrarix.podcast.model.GenrePodcast
import com.draralor.imk.gson.GsonSingleton
import org.json.JSONArray

class GenrePodcastTask(context: Context): AbstractRequestTask<List<GenrePodcast>>(context) {
    override fun getUrl(): String {
        return ApaManager.getInstance()
            .metadata
            .getGenresPodcastConfig()
            .carrousels_config
    }

    override fun getMethod(): Int {
        return 0
    }

    override fun processResponse(response: String): List<GenrePodcast> {
        val genrelist = mutableListOf<GenrePodcast>()
        val jsonarray = JSONArray(response)
        for(i in 0 until jsonarray.length()) {
            // Each element is turned back into text and parsed alone, so one malformed element
            // makes the whole call throw instead of being skipped.
            val gson = GsonSingleton.getInstanceGson().fromJson(jsonarray.get(i).toString(),GenrePodcast::class.java)
            genrelist.add(gson)
        }

        return genrelist
    }
}
