/*
 * Requests the genre list from the CDN endpoint for the current country and parses the whole body
 * with Gson as a JSON array of GenreItem.
 */
package com.alrarix.managers.request.tasks

import android.content.Context
import com.alrarix.managers.request.RequestMusicManager
import com.google.common.reflect.TypeToken
import com.fenrofen.entity.genre.GenreItem
import com.draralor.imk.gson.GsonSingleton

class GenreItemsTask(context: Context) : AbstractRequestTask<List<GenreItem>>(context) {

    override fun getUrl(): String {
        return "${RequestMusicManager.getCDNEndPoint()}top/listGenresVersion" +
                "/appId/YOUR_APP_ID/ct/${countryCode}" +
                "/appVersion/YOUR_APP_ID"
    }

    override fun getMethod(): Int {
        return 0
    }

    override fun processResponse(response: String): List<GenreItem> {
        // The anonymous TypeToken subclass keeps the generic List<GenreItem> type, so Gson builds
        // GenreItem elements rather than plain maps.
        return GsonSingleton.getInstanceGson().fromJson(
                response, object : TypeToken<List<GenreItem>>() {}.type
        )
    }
}
