/*
 * Sends a list of artist ids to the music API's addArtists favourites URL and parses the added
 * favourites from the reply. The ids come either from the secondary constructor or from
 * setArtistTopIds. One of these must run before getPostParams, which reads the lateinit list.
 */
package com.alrarix.managers.request.tasks

import android.content.Context

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.models.AddFavouriteResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.json.JSONArray
import org.json.JSONObject

class AddFavouriteArtistTask(context: Context) : AbstractRequestTask<ArrayList<AddFavouriteResponse>>(context) {

    private lateinit var artistTopIds: ArrayList<Int>

    constructor(context: Context, artistTopIds: ArrayList<Int>) : this(context) {
        this.artistTopIds = artistTopIds
    }

    /**
     * The ids are sent as one JSON array string under artists. For example, ids 12 and 40 become
     * [12,40], and an empty list becomes [].
     */
    override fun getPostParams(): MutableMap<String, String> {
        val params = HashMap<String, String>()
        val array = JSONArray().apply {
            artistTopIds.forEach { put(it) }
        }
        params["artists"] = array.toString()
        return params
    }

    fun setArtistTopIds(artistTopIds: ArrayList<Int>) {
        this.artistTopIds = artistTopIds
    }

    /**
     * getBoolean throws if success is absent. When success is false, the reply's code becomes the
     * message of a plain Exception. Otherwise the data array is mapped by Gson into
     * AddFavouriteResponse objects.
     */
    override fun processResponse(response: String): ArrayList<AddFavouriteResponse> {
        val jsonObject = JSONObject(response)
        if (!jsonObject.getBoolean("success")) {
            throw Exception(jsonObject.optString("code"))
        }
        val listType = object : TypeToken<ArrayList<AddFavouriteResponse>>() {}.type
        return Gson().fromJson(jsonObject.getJSONArray("data").toString(), listType)
    }

    override fun getMethod(): Int {
        return 1
    }

    override fun getUrl(): String {
        return RequestMusicManager.getApiEndPoint() + "favorites/addArtists/ct/" + countryCode +
                "/appId/APP_ID_PLACEHOLDER/appVersion/APP_ID_PLACEHOLDER"
    }
}
