/*
 * Builds a podcast search or single-podcast lookup URL from the app's podcast configuration and
 * parses the JSON reply into a list of Podcast objects. Callers set the query fields, either
 * through a constructor or directly, before the request runs. getUrl reads the endpoint and
 * partner token from ApaManager's metadata on every call and stores the result in the inherited
 * url. processResponse digs through the mobZilla, PodCasts and Podcast keys and accepts either one
 * object or an array.
 */
package com.alrarix.managers.request.tasks

import android.content.Context
import com.alrarix.managers.ApaManager
import com.alrarix.models.Podcast
import com.draralor.imk.gson.GsonSingleton
import org.json.JSONException
import org.json.JSONObject

class SearchPodcastTask(context: Context) : AbstractRequestTask<List<Podcast>>(context) {
    /**
     * Defaults to 50; a value of 0 or below leaves maxcount out of the query.
     */
    var maxCount = 50
    var id: String? = null
    var lang: String?=null
    /**
     * Only values above 0 are sent, so page 0 leaves the parameter out.
     */
    var page=0
    var sort:String?=null
    var genre:String?=null

    constructor(context: Context, idParam: String) : this(context)  {
        id = idParam
    }

    constructor(context: Context, idParam: String, langParam: String) : this(context, idParam)  {
        this.lang = langParam
    }

    /**
     * sortParam and genreParam follow the defaulted parameters, so a caller who skips page or
     * maxCount must pass sort and genre by name.
     */
    constructor(context: Context, langParam: String, pageParam: Int = 0, maxCountParam: Int = 50, sortParam: String, genreParam: String) : this(context)  {
        this.lang=langParam
        this.maxCount = maxCountParam
        this.page = pageParam
        this.sort = sortParam
        this.genre = genreParam
    }


    override fun getUrl(): String {

        val podcastMetadata = ApaManager.getInstance().metadata.podcastConfig

        val endpoint = ApaManager.getInstance().metadata.endpointsConfig.podcastsGroupEndpoint

        val partnerToken = podcastMetadata.partnerToken

        // With no endpoint configured, url is left as it was and that earlier value is returned.
        if(endpoint != null){
            val url = StringBuilder()
            url.append("$endpoint/index.aspx?")
            url.append("partner_token=$partnerToken")
            url.append("&callback=json")
            url.append("&a=" + "SearchPodcast")

            // A lookup by id only takes the language; paging and filters apply to searches
            if(id.isNullOrEmpty()){
                if (!lang.isNullOrEmpty())
                    url.append("&language=$lang")

                // Example: lang "en", page 2, maxCount 50 and no sort or genre gives
                // "...&a=SearchPodcast&language=en&page=2&maxcount=50".
                if(page>0)
                    url.append("&page=${page}")

                if(maxCount > 0)
                    url.append("&maxcount=${maxCount}")

                if(!sort.isNullOrEmpty())
                    url.append("&sort=${sort}")

                if(!genre.isNullOrEmpty())
                    url.append("&genre=${genre}")

            }else{
                if (!lang.isNullOrEmpty())
                    url.append("&language=${lang}")
                // Any page, maxCount, sort or genre values are ignored here.
                url.append("&id=${id}")
            }

            this.url = url.toString()
        }
        return this.url
    }

    @Throws(JSONException::class)
    override fun processResponse(response: String?): List<Podcast> {
        var rootObject: JSONObject
        val list: MutableList<Podcast> = ArrayList()
        // A null reply, or any missing key along the path, yields an empty list rather than an
        // error.
        if (response != null) {
            // Malformed text makes the JSONObject constructor throw JSONException, which is passed
            // up to the caller.
            rootObject = JSONObject(response)

            if(rootObject.has("mobZilla")){
                val obj = rootObject.getJSONObject("mobZilla")
                if(obj.has("PodCasts")){
                    val podcastsJson = obj.getJSONObject("PodCasts")
                    if(podcastsJson.has("Podcast")){
                        // "Podcast" holds a single object when there is only one result
                        val podcastJsonArr = podcastsJson.optJSONArray("Podcast")
                        if(podcastJsonArr == null){
                            val podcast = podcastsJson.getJSONObject("Podcast")
                            // Each JSON object is turned back into text so that Gson can map it
                            // onto Podcast.
                            list.add(GsonSingleton.getInstanceGson().fromJson(podcast.toString(), Podcast::class.java))
                        }else{
                            val count = podcastJsonArr.length()
                            for (i in 0 until count) {
                                list.add(GsonSingleton.getInstanceGson().fromJson(podcastJsonArr[i].toString(), Podcast::class.java))
                            }
                        }

                    }
                }

            }

        }


        return list
    }

    override fun getMethod(): Int {
        return 0
    }
}
