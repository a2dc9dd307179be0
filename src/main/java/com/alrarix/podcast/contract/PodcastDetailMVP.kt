/*
 * Declares the contract for a podcast detail screen that lists episodes, plays them, reorders them
 * and manages their downloads. The Presenter mirrors the Model's cached values (playing episode
 * id, seek progress, cache flag and sort key), while the Model does the fetching, sorting and
 * download work and answers through OnPodcastCallback or GenericCallback. Roaming,
 * possible-payment and delete alerts are asked of the View, and the user's answer comes back
 * through callbacks.
 */
package com.alrarix.podcast.contract

import com.alrarix.interfaces.GenericCallback
import com.alrarix.interfaces.mvp.BaseMVP
import com.alrarix.models.Episode
import com.alrarix.models.Podcast
import com.alrarix.repository.interfaces.OnPodcastCallback
import com.draralor.imk.customviews.dialogs.DialogCustom

interface PodcastDetailMVP {
    interface Presenter {
        val idEpisodePlaying: String?
        val seekProgress: Long?
        val isPodcastCache: Boolean
        val sortParamCache: String?
        fun requestOrderPodcast()
        fun onViewCreated(podcast: Podcast)
        fun playPodcast(position: Int, podcast: Podcast, episodes: List<Episode>)
        fun orderPodcastBy(sortParam: String, episodes: List<Episode>)
        /**
         * Receives the tapped episode together with the full list and its index, plus an Int state
         * supplied by the caller.
         */
        fun onDownloadIconClick(podcast: Podcast, episode: Episode, episodes: List<Episode>, position: Int, state: Int)
        fun onDestroy()
        fun clearCache()
        fun saveCache(sortParam: String)
    }

    interface Model : BaseMVP.Model {
        fun findPodcast(podcast: Podcast, callbackPodcast: OnPodcastCallback<Podcast>)
        fun sendScreenName()
        fun onDestroy()
        fun playPodcast(position: Int, podcast: Podcast, episodes: List<Episode>)
        /**
         * Sorting reports only a Boolean through the callback; the sorted list is not returned as
         * a value.
         */
        fun sortPodcastList(sortParam: String, episodes: List<Episode>, callback: GenericCallback<Boolean>)
        fun getEpisodesFromPodcast(idPodcast: String, callback: GenericCallback<Podcast>)
        fun download(podcast: Podcast, episode: Episode)
        fun cancelPendingDownloads(podcast: Podcast, episode: Episode)
        fun removeDownloads(podcast: Podcast, episode: Episode)
        fun clearCache()
        fun saveCache(sortParam: String)
        val idEpisodePlaying: String?
        val seekProgress: Long?
        val isPodcastCache: Boolean
        val sortParamCache: String?
        val orderList: List<String>
    }

    interface View : BaseMVP.View {
        fun showItems(title: String, episodes: List<Episode>)
        fun updateListAdapter()
        fun setPlayingPhonogram(showId: String)
        fun setPodcast(podcast: Podcast)
        fun setImage(imageUrl: String)
        fun toFinish()
        fun shouldShowRoamingAlert(selectkey: String): Boolean
        fun showPossiblePaymentAlert(acceptCallback: GenericCallback<Boolean>)
        fun showNewLoading()
        fun hideNewLoading()
        fun showAuthor(author: String)
        fun showCategory(category: String)
        fun showDescription(description: String)
        fun showOptionOrder(orderList: List<String>)
        fun showDeletePodcastAlert(acceptCallback: DialogCustom.CallbackDialog?, cancelCallback: DialogCustom.CallbackDialogCancel?)
    }
}
