/*
 * Requests podcast groups from the metadata's group endpoint, building the query from the partner
 * token and an optional comma-joined id list. The reply is walked through the nested mobZilla,
 * GroupsPodCasts and GroupPodCast levels. Each group is parsed with Gson, and its Podcast entries
 * are attached as its podcasts list.
 */
package com.alrarix.managers.request.tasks

import android.content.Context
import com.alrarix.managers.ApaManager
import com.alrarix.models.GroupPodCast
import com.alrarix.models.Podcast
import com.draralor.imk.gson.GsonSingleton
import org.json.JSONArray
import org.json.JSONObject

class GroupPodcastsTask : AbstractRequestTask<List<GroupPodCast>> {

    constructor(context: Context, ids: List<String>?) : super(context) {
        this.ids = ids
    }

    constructor(context: Context, id: String) : this(context, listOf(id))

    /**
     * Null or empty ids request the search without an id filter. The single-id constructor wraps
     * its id in a one-element list.
     */
    val ids: List<String>?

    override fun getUrl(): String {
        val endpoint = ApaManager.getInstance()
            .metadata
            .endpointsConfig.podcastsGroupEndpoint

        val apikey = ApaManager.getInstance().metadata.podcastConfig.partnerToken

        // When the endpoint is null neither branch assigns, and the url already held by the task
        // is returned unchanged.
        if (ids.isNullOrEmpty()) {
            if (endpoint != null) {
                url = "$endpoint/index.aspx?partner_token=$apikey&callback=json&a=SearchGroupPodcast"
            }
        } else if (endpoint != null) {
            // joinToString separates with ", " and the spaces are then stripped, so ["12", "34"]
            // becomes "12,34". Spaces inside an id are removed as well.
            val str = ids!!.joinToString().replace(" ", "")
            url = "$endpoint/index.aspx?partner_token=$apikey&callback=json&a=SearchGroupPodcast&id=$str"
        }
        return url
    }

    override fun getMethod(): Int {
        return 0
    }

    override fun processResponse(response: String?): List<GroupPodCast> {
        val list = mutableListOf<GroupPodCast>()
        response?.let {
            val jobject = JSONObject(response)
            // A null response or any missing level (mobZilla, GroupsPodCasts or GroupPodCast)
            // falls through to the Exception at the end.
            if (jobject.has("mobZilla")) {
                val object2 = jobject.getJSONObject("mobZilla")
                if (object2.has("GroupsPodCasts")) {
                    val object3 = object2.getJSONObject("GroupsPodCasts")
                    if (object3.has("GroupPodCast")) {
                        var jsonArray = JSONArray()

                        // A single entry may come as an object instead of an array
                        if (object3.get("GroupPodCast") is JSONArray) {
                            jsonArray = object3.getJSONArray("GroupPodCast")
                        } else if (object3.get("GroupPodCast") is JSONObject) {
                            jsonArray.put(object3.getJSONObject("GroupPodCast"))
                        }

                        // If GroupPodCast is neither an array nor an object, jsonArray stays empty
                        // and an empty list is returned.
                        for (i in 0 until jsonArray.length()) {
                            // Gson fills the group's own fields first. Its podcasts list is then
                            // replaced from the nested Podcasts.Podcast entries, which follow the
                            // same single-object rule.
                            val podcast = GsonSingleton.getInstanceGson().fromJson(jsonArray.get(i).toString(),GroupPodCast::class.java)

                            if (jsonArray.getJSONObject(i).has("Podcasts")){
                                val object4 = jsonArray.getJSONObject(i).getJSONObject("Podcasts")
                                if (object4.has("Podcast")){
                                    var jsonArray2 = JSONArray()

                                    if (object4.get("Podcast") is JSONArray) {
                                        jsonArray2 = object4.getJSONArray("Podcast")
                                    } else if (object4.get("Podcast") is JSONObject) {
                                        jsonArray2.put(object4.getJSONObject("Podcast"))
                                    }

                                    val podcastlist = mutableListOf<Podcast>()
                                    for (j in 0 until jsonArray2.length()) {
                                        val podcastsgroup = GsonSingleton.getInstanceGson().fromJson(jsonArray2.get(j).toString(), Podcast::class.java)

                                        podcastlist.add(podcastsgroup)

                                    }
                                    podcast.podcasts = podcastlist
                                }
                            }
                            // Groups without a Podcasts.Podcast entry are still added, keeping
                            // whatever podcasts value Gson produced.
                            list.add(podcast)
                        }

                        return list
                    }
                }
            }
        }
        throw Exception()
    }
}
