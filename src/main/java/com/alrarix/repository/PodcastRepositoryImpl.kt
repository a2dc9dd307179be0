/*
 * Looks up podcasts and their episodes for callers, either over the network or from stored
 * downloads. Each network method builds a SearchPodcastTask or RssTask, attaches success and
 * failure handlers that pass results straight to the caller's OnPodcastCallback, and queues the
 * task with sendRequest from the base repository. Offline lookups read downloaded podcasts from
 * DbInterfaceImpl instead. The episode lookup chains two requests, using the first search hit as
 * the input to an RSS request. Only pagination searches carry a tag, which is what lets
 * cancelRequestPagination drop them.
 */
package com.alrarix.repository

import android.content.Context
import com.alrarix.common.utils.GeneralLog
import com.alrarix.downloads.DbInterfaceImpl
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.RssTask
import com.alrarix.managers.request.tasks.SearchPodcastTask
import com.alrarix.models.Podcast
import com.alrarix.models.exceptions.InvalidFeedUrlPodcastException
import com.alrarix.repository.interfaces.OnPodcastCallback
import com.alrarix.repository.interfaces.PodcastRepository
import com.alrarix.utils.BackgroundUtil

class PodcastRepositoryImpl(context: Context) : BaseRepositoryImpl(context), PodcastRepository {

    /**
     * Holds the fully qualified class name. The same value must be used for tagging in
     * findPodcastByPagination and for cancelling in cancelRequestPagination.
     */
    private val TAG = PodcastRepositoryImpl::class.java.name;

    /**
     * No tag is set here, so cancelRequestPagination does not cancel these searches.
     */
    override fun findPodcastByDetails(context: Context, langParam: String, pageParam: Int, maxCountParam: Int, sortParam: String, genreParam: String, callback: OnPodcastCallback<List<Podcast>>) {
        val task = SearchPodcastTask(context, langParam, pageParam, maxCountParam, sortParam, genreParam).also {
            it.setOnRequestSuccess {
                callback.onSuccess(it)
            }
            it.setOnRequestFailed {
                callback.onError(it)
            }
        }

        sendRequest(task)
    }

    /**
     * The search result list goes to the caller unchanged, even when it is empty.
     */
    override fun findPodcastById(id: String, callback: OnPodcastCallback<List<Podcast>>) {
        val task = SearchPodcastTask(context, id).also {
            it.setOnRequestSuccess {
                callback.onSuccess(it)
            }
            it.setOnRequestFailed {
                callback.onError(it)
            }
        }

        sendRequest(task)
    }

    override fun findPodcastByIdWithEpisodes(id: String, isOffline: Boolean, callback: OnPodcastCallback<Podcast>) {
        if (isOffline) {
            // The result is posted to the UI thread through BackgroundUtil. getPodcastOffline
            // passes its result to the callback directly instead.
            DbInterfaceImpl.getInstance().getDownloadedPodcast(id) {
                BackgroundUtil.runOnUiThread { callback.onSuccess(it) }
            }
        } else {
            SearchPodcastTask(context, id).also {
                it.setOnRequestSuccess {
                    // An empty search result becomes an error, because the RSS step needs a
                    // podcast to work on.
                    if (it.isEmpty()) {
                        callback.onError(Exception("Empty list"))
                    } else {
                        // Only the first match is used. Any further results are ignored.
                        val podcast = it[0]
                        // The RSS request starts only after the search succeeds. Failures from
                        // both stages reach the same onError, so the caller cannot tell which
                        // stage failed.
                        RssTask(context, podcast).also {
                            it.setOnRequestSuccess {
                                callback.onSuccess(it)
                            }
                            it.setOnRequestFailed {
                                callback.onError(it)
                            }
                        }.also {
                            sendRequest(it)
                        }
                    }
                }
                it.setOnRequestFailed {
                    callback.onError(it)
                }
            }.also {
                sendRequest(it)
            }
        }
    }

    override fun findPodcastByPagination(context: Context, langParam: String, pageParam: Int, maxCountParam: Int, sortParam: String, genreParam: String, callback: OnPodcastCallback<List<Podcast>>) {
        val task = SearchPodcastTask(context, langParam, pageParam, maxCountParam, sortParam, genreParam).also {
            it.setTag(TAG)
            it.setOnRequestSuccess {
                callback.onSuccess(it)
            }
            it.setOnRequestFailed {
                callback.onError(it)
            }
        }

        sendRequest(task)
    }

    override fun getPodcastDetail(podcastParam: Podcast, callback: OnPodcastCallback<Podcast>) {
        val task = RssTask(context, podcastParam).also {
            it.setOnRequestSuccess {
                callback.onSuccess(it)
            }
            it.setOnRequestFailed {
                // The caller is told about the error before any logging happens.
                callback.onError(it)
                if (it is InvalidFeedUrlPodcastException
                    || it is InvalidFeedUrlPodcastException) {
                    // Invalid feed URL failures are also logged with the podcast's show id. Every
                    // other failure only reaches the callback.
                    val params = HashMap<String, Any>()
                    params["podcastID"] = podcastParam.showId
                    GeneralLog.logException(it, params)
                }
            }
        }

        sendRequest(task)
    }

    override fun getPodcastOffline(callback: OnPodcastCallback<List<Podcast>>) {
        DbInterfaceImpl.getInstance().getDownloadedPodcasts {
            callback.onSuccess(it)
        }
    }

    override fun cancelRequestPagination() {
        // TAG is the same for every instance and the manager is a shared singleton, so this
        // cancels tagged pagination searches from all instances.
        RequestMusicManager.getInstance().cancelPendingRequests(TAG)
    }

}
