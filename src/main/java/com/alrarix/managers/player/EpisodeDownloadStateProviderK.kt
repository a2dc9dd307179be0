/*
 * Reports an episode's download status as an integer code and reads the saved playback position of
 * a podcast episode. Both lookups run through BackgroundUtil's long-task executor and answer
 * through callbacks. getDownloadStateCallback asks the downloads database for the status and
 * passes the code on through logAndResponse. getPodcastDurationProgress reads per-episode progress
 * from AsyncDbManager and posts the result with runOnUiThread. The synchronous getDownloadState
 * required by DownloadStateProvider returns 0 for every episode.
 */
package com.alrarix.managers.player

import android.content.Context

import com.alrarix.common.utils.GeneralLog
import com.alrarix.downloads.DbInterface
import com.alrarix.downloads.DbInterfaceImpl
import com.alrarix.interfaces.DownloadStateProvider
import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.Episode
import com.alrarix.models.Podcast
import com.alrarix.playermanager.db.AsyncDbManager
import com.alrarix.utils.BackgroundUtil

class EpisodeDownloadStateProviderK(val context: Context) :
    DownloadStateProvider<Episode> {


    private val TAG = PlaylistDownloadStateProvider::class.java.name
    /**
     * Taken from the DbInterfaceImpl singleton, while asyncDbManager below is a new instance built
     * from this provider's context.
     */
    private val downloadsDb: DbInterface = DbInterfaceImpl.getInstance()
    private val asyncDbManager: AsyncDbManager = AsyncDbManager(context)

    @Synchronized
    fun getDownloadStateCallback(episode: Episode?, callback: GenericCallback<Int>) {
        // A null episode is answered at once on the calling thread with 0, the same code as
        // STATUS.NONE, and the database is not queried.
        if (episode == null) {
            logAndResponse(callback, 0)
            return
        }
        BackgroundUtil.executeLongTaskInBackground(object : BackgroundUtil.LongTask { override fun execute() {
            // Maps the stored episode status to a download state code
            downloadsDb.getStatusEpisode(episode.idEpisode) { status ->
                when (status) {
                    // DOWNLOAD gives 1, PENDING gives 2, ENQUEUED gives 3 and NONE gives 0. A
                    // status outside these four reaches the empty else branch, so the callback is
                    // never invoked for it.
                    Episode.STATUS.DOWNLOAD -> {
                        logAndResponse(
                            callback,
                            1
                        )
                    }
                    Episode.STATUS.ENQUEUED -> {
                        logAndResponse(
                            callback,
                            3
                        )
                    }
                    Episode.STATUS.PENDING -> {
                        logAndResponse(callback, 2)
                    }
                    Episode.STATUS.NONE -> {
                        logAndResponse(callback, 0)
                    }
                    else -> {}
                }
            }
        } })
    }


    /**
     * The callback receives the stored lastPosition and finished flag. It receives (0, false) when
     * the podcast has no progress map, when the map lacks idEpisode, or when the entry is null.
     * Every outcome is posted through runOnUiThread.
     */
    fun getPodcastDurationProgress(idPodcast: String, idEpisode: String, callback: (Long, Boolean) -> Unit) {
        BackgroundUtil.executeLongTaskInBackground(object : BackgroundUtil.LongTask { override fun execute() {
            val podcast = asyncDbManager.getPodcastProgress(idPodcast.toString())

                if(podcast?.containsKey(idEpisode) == true) {
                    val resp = podcast.get(idEpisode)
                    if(resp != null){
                        GeneralLog.d(Podcast.ID, "Get from DB (lastPosition) ${resp.lastPosition}")
                        BackgroundUtil.runOnUiThread { callback.invoke(resp.lastPosition, resp.finished) }
                    } else {
                        BackgroundUtil.runOnUiThread { callback.invoke(0,false) }
                    }
                } else {
                    BackgroundUtil.runOnUiThread { callback.invoke(0,false) }
                }

        } })
    }


    /**
     * Single exit point for download-state answers: it forwards the code unchanged to onSuccess,
     * and no error path is ever called.
     */
    private fun logAndResponse(
        callback: GenericCallback<Int>,
        response: Int
    ) {
        callback.onSuccess(response)
    }

    override fun getDownloadState(track: Episode?): Int {
        return 0
    }


}
