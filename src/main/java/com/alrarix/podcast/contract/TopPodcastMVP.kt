/*
 * Declares the contract for a top podcasts screen: the Model requests podcast groups and caches a
 * flat podcast list and a selected position, and the View shows that list and restores the
 * position. Unlike the other contracts here, this Model and View extend no BaseMVP type.
 */
package com.alrarix.podcast.contract

import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.GroupPodCast
import com.alrarix.models.Podcast

interface TopPodcastMVP {
    interface Presenter {
        fun getPositionPodcast(): Int?
        val isPodcastCache: Boolean
        fun getPodcasts()
        fun requestGroupPodcasts()
        fun clearCache()
        fun savePositionPodcast(position: Int)
        fun sendScreenName()
    }

    interface Model {
        /**
         * Requests return GroupPodCast groups, while the cache holds plain Podcast items.
         */
        fun requestGroupPodcasts(successCallback: GenericCallback<List<GroupPodCast>>, errorCallback: ErrorCallback)
        val topPodcasts: List<Podcast>?
        fun saveTopPodcasts(podcasts: List<Podcast>)
        val isPodcastCache: Boolean
        fun clearCache()
        val positionPodcast: Int?
        fun savePositionPodcast(position: Int)
        fun sendScreenName()
    }

    interface View {
        fun showTopPodcasts(podcasts: List<Podcast>?)
        fun hideLoader()
        fun showPositionPodcast(position: Int?)
    }

    interface TopPodcastListener {
        fun onPodcastSelected(topPodcast: Podcast, position: Int)
    }
}
