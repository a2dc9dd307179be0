/*
 * Drives the podcast detail screen. onViewCreated shows a loader and reports the screen name. It
 * then loads the podcast from the network through findPodcast, or, when the model is offline, from
 * stored episodes. Both paths fill the header through fillData and list the episodes, first
 * sorting them by the cached sort parameter when a cache is present. Download icon clicks are
 * gated by the model's preview flag and routed by download state. Sorting, caching and playback
 * requests are forwarded to the model.
 */
package com.alrarix.podcast.presenter

import androidx.compose.runtime.internal.StabilityInferred

import com.alrarix.models.Episode
import com.alrarix.models.Podcast
import com.alrarix.podcast.contract.PodcastDetailMVP
import com.alrarix.repository.interfaces.OnPodcastCallback
import com.alrarix.utils.BackgroundUtil
import com.draralor.imk.customviews.dialogs.DialogCustom

@StabilityInferred(parameters = 0)
class PodcastDetailPresenter(
        val view: PodcastDetailMVP.View,
        val model: PodcastDetailMVP.Model) : PodcastDetailMVP.Presenter {

    // Private methods

    private fun fillData(podcast: Podcast) {
        view.setPodcast(podcast)
        view.showAuthor(podcast.author)
        podcast.category?.let {view.showCategory(it)}
        view.showDescription(podcast.description)
        view.setImage(podcast.imageUrl)
    }

    private fun findPodcast(podcastSelected: Podcast) {

        model.findPodcast(podcastSelected, object : OnPodcastCallback<Podcast> {
            override fun onError(error: Throwable?) {
                view.hideNewLoading()
                // Retry calls onViewCreated again, so the loader, the screen name report and the
                // roaming check all repeat, not only the fetch.
                val callback = DialogCustom.CallbackConnection { onViewCreated(podcastSelected) }
                view.showRetryDialog(callback, { view.toFinish() }, error)
            }

            override fun onSuccess(data: Podcast) {
                fillData(data)

                if (isPodcastCache) {
                    val sortParam = sortParamCache
                    if (sortParam != null) {
                        val episodeList = data.episodes

                        if (episodeList != null) {
                            // The same episodeList is passed to sortPodcastList and then to
                            // showItems from inside the sort callback.
                            model.sortPodcastList(sortParam, episodeList) { abort ->
                                view.showItems( data.title,episodeList)
                            }
                        }
                    }
                } else {
                    val episodeList = data.episodes

                    if (episodeList != null) {
                        view.showItems( data.title,episodeList)
                    }
                }
                // hideNewLoading is called once the sort request returns, outside the sort
                // callback.
                view.hideNewLoading()
            }
        })
    }

    // Public methods
    override fun onDownloadIconClick(podcast: Podcast, episode: Episode, episodes: List<Episode>, position: Int, state: Int) {

        // Preview mode shows the premium alert and skips all state handling.
        if (model.isPreview){
            view.showAtDownloadPremiumAlert()
            return
        }


        // States 0 and 4 both start a download, 1 asks for confirmation before removing, and 2 and
        // 3 cancel pending downloads. Any other value does nothing.
        when (state) {
            0 -> model.download(podcast, episode)
            1 -> view.showDeletePodcastAlert({
                model.removeDownloads(podcast, episode)
            }, null)
            2, 3 -> model.cancelPendingDownloads(podcast, episode)
            4 -> model.download(podcast, episode)
        }
    }

    override fun onDestroy() {
        model.onDestroy()
    }

    override fun playPodcast(position: Int, podcast: Podcast, episodes: List<Episode>) {
        // Returns only when both the podcast's own list and the passed list are empty. If
        // podcast.episodes is null, the first check is false, so playback is still requested.
        if (podcast.episodes?.isEmpty() == true && episodes.isEmpty())
            return
        model.playPodcast(position, podcast, episodes)
    }

    override fun requestOrderPodcast() {
        view.showOptionOrder(model.orderList)
    }

    override fun orderPodcastBy(sortParam: String, episodes: List<Episode>) {
        // The adapter refresh and hiding the loader both happen in the sort callback, after
        // sorting ends.
        view.showNewLoading()
        model.sortPodcastList(sortParam, episodes) {
            view.updateListAdapter()
            view.hideNewLoading()
        }
    }

    override fun saveCache(sortParam: String) {
        model.saveCache(sortParam)
    }

    override val idEpisodePlaying: String?
        get() = model.idEpisodePlaying

    override val seekProgress: Long?
        get() = model.seekProgress

    override val sortParamCache: String?
        get() = model.sortParamCache

    override fun clearCache() {
        model.clearCache()
    }

    override val isPodcastCache: Boolean
        get() = model.isPodcastCache

    // Lifecycle methods
    override fun onViewCreated(podcast: Podcast) {
        view.showNewLoading()

        model.sendScreenName()

        if (!model.isOffline) {
            // When shouldShowRoamingAlert holds for the "selectedPodcastTimestamp" key,
            // showPossiblePaymentAlert asks the user first. Declining closes the screen without
            // loading.
            if (view.shouldShowRoamingAlert("selectedPodcastTimestamp")) {
                view.showPossiblePaymentAlert { accept ->
                    if (accept) {
                        findPodcast(podcast)
                    } else
                        view.toFinish()
                }
            } else {
                findPodcast(podcast)
            }
        } else {
            // Offline data arrives in a callback and is posted to the UI thread with
            // BackgroundUtil before any view call. The steps after that follow findPodcast's
            // success branch.
            model.getEpisodesFromPodcast(podcast.showId) { podcastDb ->
                BackgroundUtil.runOnUiThread {
                    fillData(podcastDb)

                    if (isPodcastCache) {
                        val sortParam = sortParamCache
                        if (sortParam != null) {
                            val episodeList = podcastDb.episodes

                            if (episodeList != null)
                                model.sortPodcastList(sortParam, episodeList) { abort ->
                                    view.showItems( podcastDb.title, episodeList)
                                }
                        }
                    } else {
                        val episodeList = podcastDb.episodes

                        if (episodeList != null)
                            view.showItems(podcastDb.title,episodeList)
                    }
                    view.hideNewLoading()
                }
            }
        }
    }
}
