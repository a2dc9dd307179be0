/*
 * Loads the podcast screen in two stages: first the main group by its id, then the remaining
 * groups in the model's configured order. Each stage caches its result through the model and hands
 * it to the view. onViewCreatedCache rebuilds the same screen from those cached values without any
 * request. A failed load hides the loader and offers a retry that restarts the full network load.
 * Clicks become navigation calls on the view, and scroll positions are kept in the model.
 */
package com.alrarix.presenter

import android.view.View
import com.alrarix.common.utils.GeneralLog
import com.alrarix.interfaces.mvp.PodcastMVP
import com.alrarix.models.GroupPodCast
import com.alrarix.models.Podcast
import com.alrarix.models.ScrollPosition

class PodcastPresenter (
    private val view: PodcastMVP.View,
    private val  model: PodcastMVP.Model ): PodcastMVP.Presenter{

    override fun onViewCreated() {
        view.showLoading()
        model.sendScreenName()
        model.mainPodcastId
        // The second request is nested in this callback, so groups are fetched only after the main
        // group has been saved and shown; a null or empty result goes to the retry dialog instead.
        model.getPodcast(arrayOf(model.mainPodcastId).toList(), { podcastsBase: List<GroupPodCast>? ->
            val mainGroup = podcastsBase?.firstOrNull()
            if (mainGroup == null) {
                showRetryDialog(IllegalStateException("No main podcast group"))
                return@getPodcast
            }
            model.savePodcastPrincipal(mainGroup.podcasts)
            view.setMainPodcast(mainGroup.podcasts)
            view.setPodcastButtons(model.getApaText("top_menu_categories"), model.getApaText("title_top_podcast"))
            val groupsOrder = model.getGroupsOrder()
            model.getPodcast(groupsOrder, {
                model.saveGroupPodcasts(it)
                // The response is re-sorted into groupsOrder before it is displayed.
                view.setPodcastGroup(sortResults(it, groupsOrder))
                view.hideLoadingImmediately()
            }, { showRetryDialog(it) })
        }) { showRetryDialog(it) }
    }

    override fun onViewCreatedCache() {
        view.showLoading()
        model.mainPodcastId
        model.getPodcastPrincipalCache()?.let { view.setMainPodcast(it) }
        view.setPodcastButtons(model.getApaText("top_menu_categories"), model.getApaText("title_top_podcast"))
        val groupsOrder = model.getGroupsOrder()
        // When no groups are cached, the view receives null rather than an empty list.
        view.setPodcastGroup(model.getGroupPodcastsCache()?.let { sortResults(it, groupsOrder) })
        view.hideLoadingImmediately()
    }

    private fun showRetryDialog(throwable: Throwable) {
        view.hideLoadingImmediately()
        // Retry reruns the whole network load, starting from the main group; the second callback
        // does nothing.
        view.showRetryDialog({ onViewCreated() }, { }, throwable)
    }

    // Returns the groups arranged in the order of the given group ids
    private fun sortResults(podcastGroups: List<GroupPodCast>, order: List<String>): List<GroupPodCast> {
        // Output follows order: with order [b, a] and groups [a, b, c] the result is [b, a]. Group
        // c is dropped because its id is absent, and an id matching two groups adds both.
        val podcastList: MutableList<GroupPodCast> = mutableListOf()
        order.forEach { id ->
            for (i in podcastGroups.indices) {
                if (id == podcastGroups[i].idGroup) {
                    podcastList.add(podcastGroups[i])
                    GeneralLog.i("ordered ids: $id")
                }
            }
        }
        return podcastList
    }

    override fun onGenrePodcastBtnClick(view: View?) {
        this.view.openGenrePodcast()
    }

    override fun onTopPodcastBtnClick(view: View?) {
        this.view.openTopPodcast()
    }

    override fun onPodcastClick(podcast: Podcast) {
        view.openTopPodcastDetail(podcast)
    }

    override fun onPodcastClick(
        podcast: Podcast?, podcasts: List<Podcast>?,
        itemPosition: Int, nameCarousel: String?
    ) {
        podcast?.let { view.openTopPodcastDetail(it) }
    }

    override fun isPodcastCache(): Boolean = model.isPodcastCache()

    override fun clearCache() {
        model.clearCache()
    }

    override fun savePositionMain(position: Int) {
        model.savePositionMain(position)
    }

    override fun getPositionMain(): Int? = model.getPositionMain()

    override fun savePositionScroll(scrollPosition: ScrollPosition) {
        model.savePositionScroll(scrollPosition)
    }

    override fun getPositionScroll(): ScrollPosition? = model.getPositionScroll()

    override fun onResume() {
        view.setTitle(model.getApaText("title_podcast"))
    }

}
