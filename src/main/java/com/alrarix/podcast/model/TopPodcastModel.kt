/*
 * Backs a top-podcasts screen. It requests the group podcasts for the top id configured in
 * metadata, caches the shown list and the selected position, and reports the screen name. The
 * `Cache` object is shared by the whole process and created lazily by the save methods and by the
 * `topPodcasts` and `positionPodcast` getters. `isPodcastCache` only checks whether it exists, so
 * reading either getter before the check makes it return true.
 */
package com.alrarix.podcast.model

import android.content.Context
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.managers.ApaManager
import com.alrarix.models.GroupPodCast
import com.alrarix.models.Podcast
import com.alrarix.podcast.contract.TopPodcastMVP
import com.draralor.imk.firebase.FirebaseEngagement

class TopPodcastModel(val context: Context) : TopPodcastMVP.Model {

    override fun requestGroupPodcasts(
        successCallback: GenericCallback<List<GroupPodCast>>,
        errorCallback: ErrorCallback
    ) {
        // A new repository is built for each request, and the top id is read from metadata when
        // the call is made.
        PodcastRepository(context)
            .requestPodcastGroup(
                ApaManager.getInstance().metadata.podcastConfig.topPodcastId,
                successCallback, errorCallback
            )
    }

    class Cache {
        /**
         * Both fields stay null until their save method is called, so the getters may return null
         * even after the cache exists.
         */
        var position: Int? = null
        var podcasts: List<Podcast>? = null

        companion object {
            var instance: Cache? = null

            // Creates the cache on first access
            @JvmName("getTopPodcast")
            fun getTopPodcast(): Cache {
                if (instance == null) {
                    instance = Cache()
                }
                return instance!!
            }
        }
    }

    override fun saveTopPodcasts(podcasts: List<Podcast>) {
        Cache.getTopPodcast().podcasts = podcasts
    }

    override fun savePositionPodcast(position: Int) {
        Cache.getTopPodcast().position = position
    }

    override fun clearCache() {
        // Returning early when there is no cache keeps `clearCache` from creating an instance.
        if (Cache.instance == null) return
        Cache.instance?.podcasts = null
        Cache.instance?.position = null
        Cache.instance = null
    }

    /**
     * This is true once the instance exists, even if neither `podcasts` nor `position` has been
     * saved.
     */
    override val isPodcastCache: Boolean get() {
        return Cache.instance != null
    }

    override val topPodcasts: List<Podcast>? get() {
        return Cache.getTopPodcast().podcasts
    }

    override val positionPodcast: Int? get() {
        return Cache.getTopPodcast().position
    }

    override fun sendScreenName() {
        FirebaseEngagement.sendScreen(context, "podcasts_tops")
    }
}
