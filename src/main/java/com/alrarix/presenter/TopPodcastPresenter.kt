/*
 * Shows top podcasts either from the model's stored list or from a group request. The request's
 * first group is saved and then displayed, and a failure only hides the loader.
 */
package com.alrarix.presenter

import com.alrarix.podcast.contract.TopPodcastMVP

class TopPodcastPresenter(
    private val view: TopPodcastMVP.View,
    private val model: TopPodcastMVP.Model) : TopPodcastMVP.Presenter {

    override val isPodcastCache: Boolean get() = model.isPodcastCache

    override fun getPodcasts() {
        view.showTopPodcasts(model.topPodcasts)
    }

    override fun requestGroupPodcasts() {
        model.requestGroupPodcasts( {
                // The first group in the response is taken as the top podcasts, so this callback
                // expects at least one group.
                model.saveTopPodcasts(it[0].podcasts)
                view.showTopPodcasts(it[0].podcasts)
        },{ view.hideLoader()})
    }

    override fun savePositionPodcast(position: Int) {
        model.savePositionPodcast(position)
    }

    override fun getPositionPodcast(): Int? = model.positionPodcast

    override fun clearCache() = model.clearCache()

    override fun sendScreenName() {
        model.sendScreenName()
    }

}
