/*
 * Loads the downloaded podcasts from the model and shows them in the view, or an empty-state
 * message when there are none. Both view creation and swipe refresh go through the same load path.
 * A refresh first clears the model's cache so the list is fetched again.
 */
package com.alrarix.presenter

import com.alrarix.interfaces.mvp.MyPodcastsMVP
import com.alrarix.models.Podcast
import com.alrarix.utils.BackgroundUtil

class MyPodcatsPresenter(
    val view: MyPodcastsMVP.View,
    val model: MyPodcastsMVP.Model,
) : MyPodcastsMVP.Presenter {

    override fun onViewCreated() {
        requestPodcasts()
    }

    override fun onPodcastClick(podcast: Podcast, podcasts: List<Podcast>, position: Int) {
        view.showPodcastDetail(podcast)
    }

    override fun onSwipeRefresh() {
        model.clearCache()
        requestPodcasts()
    }

    private fun requestPodcasts() {
        view.showInternalLoading()
        // The swipe-refresh spinner is turned off at once, while the internal loading indicator
        // stays until the callback below hides it.
        view.setRefreshing(false)
        // View updates are posted through BackgroundUtil.runOnUiThread, and a null list takes the
        // same empty-state branch as an empty one.
        model.getDownloadedPodcasts { podcasts: List<Podcast>? ->
            BackgroundUtil.runOnUiThread(Runnable {
                if (podcasts.isNullOrEmpty()) {
                    view.setEmptyResultsVisible(true)
                    val emptyText = model.getApaText("no_result_my_podcast_offline")
                    view.setEmptyResultsText(emptyText)
                } else {
                    view.setEmptyResultsVisible(false)
                    view.showPodcasts(podcasts)
                }
                view.hideInternalLoading()
            })
        }
    }

}
