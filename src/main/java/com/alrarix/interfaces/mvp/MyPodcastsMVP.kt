/*
 * Declares the contracts for a downloaded-podcasts screen. The Model fetches podcasts
 * asynchronously through a callback, and the View shows the list, empty state, refresh and loading
 * indicators, and detail. The Presenter reacts to creation, swipe-refresh and item taps.
 */
package com.alrarix.interfaces.mvp

import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.Podcast

interface MyPodcastsMVP {

    interface Model : BaseMVP.Model {

        fun getDownloadedPodcasts(callback: GenericCallback<List<Podcast>>)

        fun clearCache()
    }

    interface View : BaseMVP.View {

        fun setEmptyResultsText(text: String)

        fun setEmptyResultsVisible(visible: Boolean)

        fun setRefreshing(refreshing: Boolean)

        fun showPodcasts(podcasts: List<Podcast>)

        fun showPodcastDetail(podcast: Podcast)

        fun showInternalLoading()

        fun hideInternalLoading()
    }

    interface Presenter {

        fun onViewCreated()

        fun onSwipeRefresh()

        /**
         * The whole list and the position are passed along with the tapped item, so an
         * implementation sees its neighbours as well.
         */
        fun onPodcastClick(podcast: Podcast, podcasts: List<Podcast>, position: Int)
    }
}
