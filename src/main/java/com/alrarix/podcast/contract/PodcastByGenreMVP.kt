/*
 * Declares the contract for a screen listing podcasts of one genre, filtered by language, sort
 * order and genre key. The Presenter takes the query parameters, the Model fetches results through
 * an OnPodcastCallback and holds one PodcastByGenre cache, and the View switches between a center
 * loader and a bottom loader and can reset its paging state.
 */
package com.alrarix.podcast.contract

import android.content.Context

import com.alrarix.interfaces.mvp.BaseMVP
import com.alrarix.models.Podcast
import com.alrarix.models.PodcastByGenre
import com.alrarix.repository.interfaces.OnPodcastCallback

interface PodcastByGenreMVP {
    interface Presenter {
        fun getDefaultLanguage(): String
        fun isPodcastCache(): Boolean
        fun findPodcastByPagination(context: Context, pageParam: Int, langParam: String, sortParam: String, genreParam: String, maxCount: Int)
        fun findPodcastByDetails(context: Context, langParam: String, sortParam: String, genreParam: String, maxCount: Int)
        fun cancelRequestPagination()
        fun requestLanguagePodcast()
        fun getPodcastCache()
        fun requestOrderPodcast()
        fun saveCache(data: PodcastByGenre)
        fun clearCache()
        fun sendScreenName()
        fun getAdUnitId(key: String, ctx: Context): String?
    }

    interface Model : BaseMVP.Model {
        /**
         * These defaults bind every implementation, because a Kotlin override may not redeclare
         * them; leaving out page and size asks for page 0 with 50 items.
         */
        fun findPodcastByPagination(context: Context, langParam: String, pageParam: Int = 0, maxCountParam: Int = 50, sortParam: String, genreParam: String, callback: OnPodcastCallback<List<Podcast>>)
        /**
         * The Presenter version has no page argument, but this one still accepts one and defaults
         * it to 0.
         */
        fun findPodcastByDetails(context: Context, langParam: String, pageParam: Int = 0, maxCountParam: Int = 50, sortParam: String, genreParam: String, callback: OnPodcastCallback<List<Podcast>>)
        fun cancelRequestPagination()
        val podcastCache: PodcastByGenre?
        val isPodcastCache: Boolean
        fun saveCache(data: PodcastByGenre)
        fun clearCache()
        fun sendScreenName()
        fun getAdUnitId(key: String, ctx: Context): String?
    }

    interface View : BaseMVP.View {
        fun showBottomLoading()
        fun hideBottomLoading()
        fun showCenterLoading()
        fun hideCenterLoading()
        fun showOptionLanguage(languageList: List<String>)
        fun showOptionOrder(orderList: List<String>)
        fun resetStatusPagination()
        fun showItems(data: List<Podcast>)
        fun showDataCache(data: PodcastByGenre?)
        fun resetValues()
    }

    interface Listener {
        fun onPodcastSelected(podcast: Podcast, position: Int)
    }
}
