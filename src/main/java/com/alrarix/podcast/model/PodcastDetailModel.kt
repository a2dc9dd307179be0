/*
 * Backs a podcast detail screen. It fetches details through the repository, sorts episode lists,
 * starts playback and downloads through `PlayerMusicManager`, reads downloaded podcasts from the
 * local database and reports which episode is playing and where. The chosen sort label is kept in
 * a lazily created `Cache` shared by the whole process: `saveCache` and `sortParamCache` create
 * it, and `clearCache` removes it. `sortPodcastList` compares its label against the first entry of
 * `orderList`, so both must read the same metadata string. `onDestroy` cancels any repository
 * requests still pending.
 */
package com.alrarix.podcast.model

import android.content.Context
import com.alrarix.downloads.DbInterfaceImpl
import com.alrarix.firebase.playerinteractions.PlayerInteractionsEventAnalytics
import com.alrarix.interfaces.GenericCallback
import com.alrarix.managers.ApaManager
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.Episode
import com.alrarix.models.Podcast
import com.alrarix.mvp.models.BaseModel
import com.alrarix.podcast.contract.PodcastDetailMVP
import com.alrarix.repository.PodcastRepositoryImpl
import com.alrarix.repository.interfaces.OnPodcastCallback
import com.alrarix.utils.BackgroundUtil
import com.draralor.imk.firebase.FirebaseEngagement

class PodcastDetailModel(val context: Context) : BaseModel(context),
    PodcastDetailMVP.Model {
    var repository: com.alrarix.repository.interfaces.PodcastRepository =
        PodcastRepositoryImpl(context)

    /**
     * Used only by `sendPlayAnalytics`, which reports each playback started through `playPodcast`.
     */
    private val playerInteractionsEventAnalytics: PlayerInteractionsEventAnalytics =
        PlayerInteractionsEventAnalytics(context)

    class Cache {
        var sortParam: String? = null

        companion object {
            var instance: Cache? = null

            // Creates the cache on first access
            @JvmName("getSortParam")
            fun getSortParam(): Cache {
                if (instance == null) {
                    instance = Cache()
                }
                return instance!!
            }
        }
    }
    override fun findPodcast(podcast: Podcast, callbackPodcast: OnPodcastCallback<Podcast>) {
        repository.getPodcastDetail(podcast, callbackPodcast)
    }
    private fun sendPlayAnalytics(podcast: Podcast) {
        playerInteractionsEventAnalytics.sendContentPlay(
            podcast.author,
            podcast.showId,
            podcast.title,
            "podcast"
        )
    }
    /**
     * The order matters. The first entry is the label that `sortPodcastList` treats as ascending,
     * and the second is its opposite.
     */
    override val orderList: List<String> get() {
        return listOf(
            ApaManager.getInstance().metadata.getString("text_more_recents"),
            ApaManager.getInstance().metadata.getString("text_less_recents")
        )
    }

    override fun saveCache(sortParam: String) {
        Cache.getSortParam().sortParam = sortParam
    }

    override fun clearCache() {
        if (Cache.instance == null) return
        Cache.instance?.sortParam = null
        Cache.instance = null
    }

    override val isPodcastCache: Boolean get() {
        return Cache.instance != null
    }

    override val sortParamCache: String? get() {
        return Cache.getSortParam().sortParam
    }

    /**
     * Sorts the caller's list in place, so that list must allow modification. The "more recents"
     * label sorts by ascending `orderPosition`; any other label sorts descending. For example,
     * positions 3, 1, 2 become 1, 2, 3 for "more recents" and 3, 2, 1 otherwise. The callback
     * always receives true on the UI thread.
     */
    override fun sortPodcastList(sortParam: String, episodes: List<Episode>, callback: GenericCallback<Boolean>) {
        //If order is from more recent to less recent.
        if (sortParam == ApaManager.getInstance().metadata.getString("text_more_recents")) {
            // Lists with zero or one element are left as they are.
            if (episodes.size > 1) {
                (episodes as MutableList<Episode>).sortBy { it.orderPosition }
            }
            BackgroundUtil.runOnUiThread { callback.onSuccess(true) }
        }
        //If order is from less recent to more recent.
        else {
            if (episodes.size > 1) {
                (episodes as MutableList<Episode>).sortByDescending { it.orderPosition }
            }
            BackgroundUtil.runOnUiThread { callback.onSuccess(true) }
        }
    }

    /**
     * The episode is queued first, and then the queued podcast downloads are resumed so the new
     * entry gets processed.
     */
    override fun download(podcast: Podcast, episode: Episode) {
        PlayerMusicManager.getInstance().downloadEnqueuedEpisode(podcast, episode)
        PlayerMusicManager.getInstance().resumeEnqueuedDownloadsPodcast()
    }

    override fun cancelPendingDownloads(podcast: Podcast, episode: Episode) {
        PlayerMusicManager.getInstance().cancelPendingEpisode(episode)
    }

    override fun removeDownloads(podcast: Podcast, episode: Episode) {
        PlayerMusicManager.getInstance().removeDownloadedEpisode(podcast, episode)
    }

    /**
     * The downloaded podcast read from the local database is passed straight to `callback`.
     */
    override fun getEpisodesFromPodcast(idPodcast: String, callback: GenericCallback<Podcast>) {
        DbInterfaceImpl.getInstance()
            .getDownloadedPodcast(idPodcast) { podcast -> callback.onSuccess(podcast) }
    }

    override fun sendScreenName() {
        FirebaseEngagement.sendScreen(context, "podcasts_details")
    }

    /**
     * Returns 0 when nothing is playing or the media type is not 3. It returns null when a podcast
     * is current but there is no active player; otherwise it returns that player's position.
     */
    override val seekProgress: Long? get() {
        var seek: Long? = 0L
        val currentMediaInfo = PlayerMusicManager.getInstance().currentMediaInfo
        if (currentMediaInfo != null) {
            // 3 is the podcast media type
            if (currentMediaInfo.mediaType == 3) {
                seek = PlayerMusicManager.getInstance().activePlayer?.currentPosition
            }
        }
        return seek
    }

    /**
     * This replaces the podcast's own episode list in place with `episodes`; nothing changes if
     * that list is null. It then sets the start position, so the object passed to analytics and to
     * the player, made by `copy()`, carries the new list and position.
     */
    override fun playPodcast(position: Int, podcast: Podcast, episodes: List<Episode>) {
        (podcast.episodes as MutableList<Episode>?)?.clear()
        (podcast.episodes as MutableList<Episode>?)?.addAll(episodes)
        podcast.position = position
        val podcastCopy = podcast.copy()
        sendPlayAnalytics(podcastCopy)
        PlayerMusicManager.getInstance().playPodcast(
            podcastCopy
        )
    }

    /**
     * Returns "" when nothing is playing or the media type is not 3, and null when a podcast is
     * current but there is no player info. Otherwise it returns the current episode's id, so
     * callers can tell these cases apart.
     */
    override val idEpisodePlaying: String? get() {
        var id: String? = ""
        val currentMediaInfo = PlayerMusicManager.getInstance().currentMediaInfo
        if (currentMediaInfo != null) {
            // 3 is the podcast media type
            if (currentMediaInfo.mediaType == 3) {
                val currentEpisode = PlayerMusicManager.getInstance().activePlayer?.currentInfo
                id = if (currentEpisode != null) {
                    currentEpisode.id
                } else {
                    null
                }
            }
        }
        return id
    }

    /**
     * Stops repository callbacks from arriving after the screen that owns this model is gone.
     */
    override fun onDestroy() {
        repository.cancelPendingRequests()
    }
}
