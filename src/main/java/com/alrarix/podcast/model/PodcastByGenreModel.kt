/*
 * Backs a podcast-by-genre screen. It passes search and pagination requests unchanged to a
 * repository, keeps the last loaded `PodcastByGenre` in a cache shared by the whole process, looks
 * up ad unit ids and reports the screen name. The `Cache` object is created lazily: `saveCache`
 * and the `podcastCache` getter create it, and `clearCache` drops it. `isPodcastCache` only checks
 * whether the object exists, so reading `podcastCache` before checking `isPodcastCache` makes the
 * check return true even when nothing was saved.
 */
package com.alrarix.podcast.model

import android.content.Context
import com.alrarix.managers.ApaManager
import com.alrarix.models.Podcast
import com.alrarix.models.PodcastByGenre
import com.alrarix.mvp.models.BaseModel
import com.alrarix.podcast.contract.PodcastByGenreMVP
import com.alrarix.repository.PodcastRepositoryImpl
import com.alrarix.repository.interfaces.OnPodcastCallback
import com.draralor.imk.firebase.FirebaseEngagement

class PodcastByGenreModel(val context: Context) : BaseModel(context), PodcastByGenreMVP.Model {
    /**
     * This is a public `var`, so another implementation can be assigned; every request uses
     * whatever repository is set at the moment of the call.
     */
    var repository: com.alrarix.repository.interfaces.PodcastRepository =
        PodcastRepositoryImpl(context)

    class Cache {
        var podcasts: PodcastByGenre? = null

        companion object {
            /**
             * Shared by all `PodcastByGenreModel` instances. A null value means there is no cache,
             * which is what `isPodcastCache` tests.
             */
            var instance: Cache? = null

            // Creates the cache on first access
            @JvmName("getInstance1")
            fun getInstance(): Cache {
                if (instance == null) {
                    instance = Cache()
                }
                return instance!!
            }
        }
    }

    /**
     * The result reaches `callback` from the repository; this model does not store it, and a
     * caller must call `saveCache` to keep it.
     */
    override fun findPodcastByDetails(
        context: Context,
        langParam: String,
        pageParam: Int,
        maxCountParam: Int,
        sortParam: String,
        genreParam: String,
        callback: OnPodcastCallback<List<Podcast>>
    ) {
        repository.findPodcastByDetails(
            context,
            langParam,
            pageParam,
            maxCountParam,
            sortParam,
            genreParam,
            callback
        )
    }

    override fun findPodcastByPagination(
        context: Context,
        langParam: String,
        pageParam: Int,
        maxCountParam: Int,
        sortParam: String,
        genreParam: String,
        callback: OnPodcastCallback<List<Podcast>>
    ) {
        repository.findPodcastByPagination(
            context,
            langParam,
            pageParam,
            maxCountParam,
            sortParam,
            genreParam,
            callback
        )
    }

    override fun clearCache() {
        // Returning early when there is no cache keeps `clearCache` from creating an instance.
        if (Cache.instance == null) return
        Cache.instance?.podcasts = null
        Cache.instance = null
    }

    override fun saveCache(data: PodcastByGenre) {
        Cache.getInstance().podcasts = data
    }

    override fun cancelRequestPagination() {
        repository.cancelRequestPagination()
    }

    override fun getAdUnitId(key: String, ctx: Context): String? {
        val metaAds = ApaManager.getInstance().metadata.programmaticAdsConfig
        // `isPreview` selects the free configuration, otherwise the unlimited one. If the chosen
        // configuration is null, the result is null without a lookup.
        val configAdsModel = if (isPreview) metaAds.free else metaAds.unlimited
        return configAdsModel?.findAdUnitIdByGenreKey(key)
    }

    override val podcastCache: PodcastByGenre? get() {
        return Cache.getInstance().podcasts
    }

    /**
     * This is true once the instance exists, even if `podcasts` is still null.
     */
    override val isPodcastCache: Boolean get() {
        return Cache.instance != null
    }

    override fun sendScreenName() {
        FirebaseEngagement.sendScreen(context, "podcasts_genres")
    }
}
