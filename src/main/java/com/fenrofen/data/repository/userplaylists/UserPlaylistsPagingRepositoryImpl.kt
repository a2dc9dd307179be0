/*
 * Loads pages of the stored user's playlists for suspend callers by wrapping callback-based
 * UserPlaylistTask requests in a CompletableDeferred. Each request is queued on
 * RequestMusicManager. On success, the list passes through getPlaylistsDownloadedCovers, which
 * copies in covers from locally downloaded copies, before the deferred completes. getPlaylists
 * forwards order and orderBy, while getUserPlaylists leaves them unset and drops a history
 * playlist first. Failures complete the deferred with an empty list instead of throwing.
 */
package com.fenrofen.data.repository.userplaylists

import android.content.Context
import com.alrarix.common.utils.GeneralLog
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.UserPlaylistTask
import com.alrarix.models.PlaylistVO
import com.alrarix.repository.interfaces.PlaylistDataRepository
import com.alrarix.utils.BackgroundUtil
import com.alrarix.utils.PlayListCoverUtil
import com.fenrofen.domain.userplaylists.UserPlaylistsPagingRepository
import com.draralor.imk.model.User
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CompletableDeferred
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

class UserPlaylistsPagingRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val requestMusicManager: RequestMusicManager,
    private val playlistDataRepository: PlaylistDataRepository
) : UserPlaylistsPagingRepository {

    companion object {
        val TAG: String = UserPlaylistsPagingRepositoryImpl::class.java.name
    }

    //GET PLAYLIST COVERS
    private fun getPlaylistsDownloadedCovers(
        playListsVo: MutableList<PlaylistVO>,
        getCoversCallBack: (MutableList<PlaylistVO>) -> Unit
    ) {
        // A non-daemon timer is created per call and stays alive until its own task cancels it.
        val timerGetDownloadedCovers: Timer = Timer("GetDownloadedCoversTimer", false)
        // Lookups run off the caller's thread via BackgroundUtil. Covers are written into the same
        // PlaylistVO objects that the callback later receives.
        BackgroundUtil.executeLongTaskInBackground(object : BackgroundUtil.LongTask {
            override fun execute() {
                for (playListVo: PlaylistVO in playListsVo) {
                    playlistDataRepository.getDownloadedPlaylistById(
                        playListVo.id,
                        object : PlaylistDataRepository.OnPlaylistCallback {
                            override fun onSuccessPlaylist(playlist: PlaylistVO?) {
                                // A playlist keeps its server covers unless a downloaded copy
                                // exists and has non-null covers; lookup errors are only logged.
                                playlist?.let { playListCached: PlaylistVO ->
                                    playListCached.covers?.let { playListVo.covers = it }
                                }
                            }

                            override fun onError(response: Throwable?) {
                                GeneralLog.e(TAG, "getDownloadedPlaylistById error", response)
                            }
                        })
                }

                // Fires 500 ms after the lookups are issued, without waiting for their callbacks.
                // The 2000 ms period never repeats because the first run cancels the timer, so
                // getCoversCallBack runs once, on the timer thread.
                timerGetDownloadedCovers.schedule(object : TimerTask() {
                    override fun run() {
                        timerGetDownloadedCovers.cancel()
                        getCoversCallBack(playListsVo)
                    }
                }, 500, 2000)
            }
        })
    }

    private fun requestPlayLists(
        userId: String,
        start: Int,
        size: Int,
        order: String,
        orderBy: String,
        callback: GenericCallback<MutableList<PlaylistVO>>,
        errorCallback: ErrorCallback
    ) {
        // A new task is built per page, carrying start, size, order and orderBy, and TAG is also
        // set as its request tag.
        val userLatestPLaylistsTask = UserPlaylistTask(context, userId)
        userLatestPLaylistsTask.run {
            setStart(start)
            setSize(size)
            this.order = order
            this.orderBy = orderBy
            this.tag = TAG
            setOnRequestSuccess { playListsVo: MutableList<PlaylistVO> ->
                getPlaylistsDownloadedCovers(playListsVo) { playListsVoCovers ->
                    callback.onSuccess(playListsVoCovers)
                }
            }
            setOnRequestFailed { errorCallback.onError(it) }
            requestMusicManager.addRequest(userLatestPLaylistsTask)
        }
    }

    private fun requestUserPlaylists(
        userId: String,
        start: Int,
        size: Int,
        callback: GenericCallback<MutableList<PlaylistVO>>,
        errorCallback: ErrorCallback
    ) {
        // order and orderBy are left as the new task holds them.
        val userLatestPLaylistsTask = UserPlaylistTask(context, userId)
        userLatestPLaylistsTask.run {
            setStart(start)
            setSize(size)
            this.tag = TAG

            setOnRequestSuccess { playListsVo: MutableList<PlaylistVO> ->
                //Remove Fenrofen History List
                playListsVo.find {
                    // Only the first playlist whose title PlayListCoverUtil reports as history is
                    // removed; any further matches stay in the list.
                    PlayListCoverUtil.isHistoryPlaylist(it.title)
                }.also {
                    if (it != null) playListsVo.remove(it)
                }
                getPlaylistsDownloadedCovers(playListsVo) { playListsVoCovers ->
                    callback.onSuccess(playListsVoCovers)
                }
            }
            setOnRequestFailed { errorCallback.onError(it) }
            requestMusicManager.addRequest(userLatestPLaylistsTask)
        }
    }

    override suspend fun getPlaylists(
        start: Int,
        size: Int,
        order: String,
        orderBy: String
    ): List<PlaylistVO> {
        // The user id is read from shared preferences on every call, so each page uses whichever
        // user is stored at that moment.
        val userId = User.loadSharedPreference(context).userId
        val deferredPlaylists: CompletableDeferred<MutableList<PlaylistVO>> = CompletableDeferred()
        // Any request error completes the deferred with an empty list, so callers cannot tell a
        // failure from a page with no playlists. A success completes it with the cover-enriched
        // list.
        requestPlayLists(userId, start, size, order, orderBy,
            callback = { playListVO ->
                deferredPlaylists.complete(playListVO)
            },
            errorCallback = { _ ->
                deferredPlaylists.complete(mutableListOf())
            }
        )
        // Suspends until either callback completes the deferred; if neither fires, the coroutine
        // waits until it is cancelled.
        return deferredPlaylists.await()
    }

    override suspend fun getUserPlaylists(
        start: Int,
        size: Int
    ): List<PlaylistVO> {
        val userId = User.loadSharedPreference(context).userId
        val deferredPlaylists: CompletableDeferred<MutableList<PlaylistVO>> = CompletableDeferred()
        requestUserPlaylists(userId, start, size,
            callback = { playListVO ->
                deferredPlaylists.complete(playListVO)
            },
            errorCallback = { _ ->
                deferredPlaylists.complete(mutableListOf())
            }
        )
        return deferredPlaylists.await()
    }
}
