/*
 * Keeps the podcast home screen's state in a process-wide Cache held by a companion object, so it
 * outlives any one PodcastModel: the groups, the main podcasts, the selected position and the
 * scroll position. Save methods write into that cache and get methods read from it, each going
 * through getPodcastHome, which creates the cache on first use. Podcast groups are fetched through
 * PodcastRepository, and the main id and group order come from the podcast config read when the
 * model is built.
 */
package com.alrarix.mvp.models

import android.content.Context
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.mvp.PodcastMVP
import com.alrarix.managers.ApaManager
import com.alrarix.models.GroupPodCast
import com.alrarix.models.Podcast
import com.alrarix.models.ScrollPosition
import com.alrarix.models.config.PodcastConfig
import com.alrarix.podcast.model.PodcastRepository
import com.draralor.imk.firebase.FirebaseEngagement

class PodcastModel(context: Context) : BaseModel(context), PodcastMVP.Model {
    /**
     * Read once at construction; if the metadata has no podcast config, the id and order getters
     * below fall back to defaults.
     */
    private val podcastConfig: PodcastConfig? = ApaManager.getInstance().metadata.podcastConfig
    private val podcastRepository = PodcastRepository(context)

    /**
     * Reports only whether the cache object exists, not whether it holds data; any getter or save
     * call creates it, so this turns true after them even if every field is null.
     */
    override fun isPodcastCache(): Boolean {
        return Cache.instance != null
    }

    override fun getGroupPodcastsCache(): List<GroupPodCast>? {
        return Cache.getPodcastHome().groupPodCast
    }

    override fun getPodcastPrincipalCache(): List<Podcast>? {
        return Cache.getPodcastHome().podcasts
    }

    override fun getPositionMain(): Int? {
        return Cache.getPodcastHome().position
    }

    override fun getPositionScroll(): ScrollPosition? {
        return Cache.getPodcastHome().positionScroll
    }

    /**
     * Fields are nulled before the instance is dropped, so a caller still holding the old Cache
     * sees it emptied; the next getter then builds a fresh one.
     */
    override fun clearCache() {
        Cache.instance?.run {
            groupPodCast = null
            podcasts = null
            position = null
            positionScroll = null
            Cache.instance = null
        }
    }

    override fun savePositionMain(position: Int) {
        Cache.getPodcastHome().position = position
    }

    override fun savePodcastPrincipal(podcasts: List<Podcast>) {
        Cache.getPodcastHome().podcasts = podcasts
    }

    override fun saveGroupPodcasts(groupPodCast: List<GroupPodCast>) {
        Cache.getPodcastHome().groupPodCast = groupPodCast
    }

    override fun savePositionScroll(scrollPosition: ScrollPosition) {
        Cache.getPodcastHome().positionScroll = scrollPosition
    }

    override fun getPodcast(
        ids: List<String>,
        successCallback: (List<GroupPodCast>) -> Unit,
        errorCallback: ErrorCallback
    ) {
        podcastRepository.requestPodcastGroup(
            ids,
            { response ->
                successCallback(response)
            },
            errorCallback
        )
    }

    override val mainPodcastId: String get() {
        return podcastConfig?.mainPodcastId ?: ""
    }

    override fun getGroupsOrder(): List<String> {
        return podcastConfig?.groupsOrder ?: ArrayList()
    }

    override fun sendScreenName() {
        FirebaseEngagement.sendScreen(context, "podcasts_home")
    }

    class Cache {
        var groupPodCast: List<GroupPodCast>? = null
        var podcasts: List<Podcast>? = null
        var position: Int? = null
        var positionScroll: ScrollPosition? = null

        companion object {
            var instance: Cache? = null
            fun getPodcastHome(): Cache {
                instance ?: run { instance = Cache() }
                return instance!!
            }
        }
    }
}
