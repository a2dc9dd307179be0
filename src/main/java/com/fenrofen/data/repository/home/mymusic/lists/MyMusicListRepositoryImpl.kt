/*
 * Supplies a user's playlists to a music list screen, either from downloaded playlists or from a
 * paged or unpaged online request, and creates new playlists through a queued request task. Each
 * load path stores the delivered list in the shared static Cache, which getPlaylistsCache reads
 * back and clearCache drops. Creating a playlist first clears the API cache, this in-memory cache
 * and the helper cache, so later loads do not return the stale list. Online callbacks set
 * canRequestMoreData to true after data arrives and false after an error, while the offline path
 * sets it to false before loading.
 */
package com.fenrofen.data.repository.home.mymusic.lists

import android.content.Context

import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.CreateOrUpdatePlaylistTask
import com.alrarix.models.PlaylistVO
import com.alrarix.mvp.models.AddToNewPlaylistDialogModel
import com.alrarix.mvp.models.BaseModel
import com.alrarix.repository.PlaylistsRepository
import com.alrarix.repository.interfaces.UserPlaylistRepository
import com.alrarix.utils.BackgroundUtil
import com.alrarix.utils.PlaylistUtils
import com.alrarix.utils.UserPlaylistsCacheHelper
import com.fenrofen.domain.repository.home.mymusic.lists.MyMusicListRepository
import com.draralor.imk.events.BusProvider
import com.draralor.imk.events.NewPlaylistCreatedEvent

import javax.inject.Inject

class MyMusicListRepositoryImpl @Inject constructor(
    private val requestMusicManager: RequestMusicManager,
    private val playlistsRepository: PlaylistsRepository,
    private val userPlaylistRepository: UserPlaylistRepository,
    context: Context
) : BaseModel(context), MyMusicListRepository {

    private var canRequestMoreData = true
    /**
     * Sent with currentSize on every paged online request as the requested page length.
     */
    private val PAGE_SIZE = 100

    override fun clearCache() {
        // Returning early when nothing is cached keeps the non-null assertion below from failing.
        if (Cache.instance == null) {
            return
        }
        val instance = Cache.instance
        // The list is nulled on the held object before the singleton is dropped, so any other
        // reference to that same Cache also sees no playlists.
        instance!!.playlists = null
        Cache.instance = null
    }

    override fun requestPlaylistCreation(
        playListName: String,
        successCallback: GenericCallback<String>,
        errorCallback: ErrorCallback
    ) {
        // All three caches are cleared before the task is queued, so the cleared state exists even
        // if the request later fails.
        clearApiCache()
        clearCache()
        UserPlaylistsCacheHelper.remove()
        val task =
            CreateOrUpdatePlaylistTask(context, playListName)
        task.tag = AddToNewPlaylistDialogModel.TAG
        // The new id is posted on the event bus with the name before the caller's callback runs,
        // so bus subscribers hear of the playlist first.
        task.setOnRequestSuccess { id: String? ->
            BusProvider.getInstance().post(
                NewPlaylistCreatedEvent(
                    playListName,
                    id
                )
            )
            successCallback.onSuccess(id)
        }
        task.setOnRequestFailed { throwable: Throwable? ->
            errorCallback.onError(
                throwable
            )
        }
        requestMusicManager.addRequest(task)
    }

    override fun requestPlaylistsOffline(
        callback: GenericCallback<List<PlaylistVO>>,
        errorCallback: ErrorCallback
    ) {
        canRequestMoreData = false
        // Sorting runs inside a background long task, and the cache is written and the callback
        // called only when sortUserPlaylists reports completion.
        playlistsRepository.getDownloadedPlaylists { playlistsOffline ->
            BackgroundUtil.executeLongTaskInBackground(object : BackgroundUtil.LongTask {
                override fun execute() {
                    PlaylistUtils.sortUserPlaylists(playlistsOffline) {
                        Cache.musicList.playlists = playlistsOffline
                        callback.onSuccess(playlistsOffline)
                    }
                }
            })
        }
    }

    override fun requestPlaylistsOnline(
        currentSize: Int,
        userId: String,
        order: String,
        orderBy: String,
        successCallback: GenericCallback<List<PlaylistVO>>,
        errorCallback: ErrorCallback
    ) {

        // onSuccess and onRefresh both overwrite the cache and forward the data. If the repository
        // calls both for one request, successCallback runs twice and the later list replaces the
        // earlier one in the cache.
        userPlaylistRepository.getPlaylists(
            userId,
            order,
            orderBy,
            currentSize,
            PAGE_SIZE,
            object : UserPlaylistRepository.OnCallbackMD5Repository<List<PlaylistVO>> {
                override fun onSuccess(data: List<PlaylistVO>?) {
                    Cache.musicList.playlists = data
                    successCallback.onSuccess(data)
                    canRequestMoreData = true
                }

                override fun onError(error: Throwable) {
                    errorCallback.onError(error)
                    canRequestMoreData = false
                }

                override fun onRefresh(data: List<PlaylistVO>?) {
                    Cache.musicList.playlists = data
                    successCallback.onSuccess(data)
                    canRequestMoreData = true
                }
            }
        )
    }

    /**
     * This is the unpaged overload. Its callbacks behave like the paged ones, but no offset or
     * PAGE_SIZE is passed.
     */
    override fun requestPlaylistsOnline(
        userId: String,
        order: String,
        orderBy: String,
        successCallback: GenericCallback<List<PlaylistVO>>,
        errorCallback: ErrorCallback
    ) {
        userPlaylistRepository.getPlaylists(
            userId,
            order,
            orderBy,
            object : UserPlaylistRepository.OnCallbackMD5Repository<List<PlaylistVO>> {
                override fun onSuccess(data: List<PlaylistVO>?) {
                    Cache.musicList.playlists = data
                    successCallback.onSuccess(data)
                    canRequestMoreData = true
                }

                override fun onError(error: Throwable) {
                    errorCallback.onError(error)
                    canRequestMoreData = false
                }

                override fun onRefresh(data: List<PlaylistVO>?) {
                    Cache.musicList.playlists = data
                    successCallback.onSuccess(data)
                    canRequestMoreData = true
                }
            }
        )
    }

    override fun cancelRequests() {
        cancelPendingRequests()
    }

    override fun clearApiCache() {
        userPlaylistRepository.clearCacheUserPlaylists()
    }

    /**
     * Returns null when nothing has loaded since clearCache. Reading musicList here creates a
     * fresh empty Cache in that case.
     */
    override fun getPlaylistsCache(): List<PlaylistVO>? {
        return Cache.musicList.playlists
    }

    override fun getUserId(): String {
        return super.getUserId()
    }

    // In-memory holder of the last loaded user playlists.
    class Cache {
        var playlists: List<PlaylistVO>? = null

        companion object {
            /**
             * clearCache sets this to null, and musicList creates a replacement on its next
             * access.
             */
            var instance: Cache? = null

            @get:JvmName("getMusicList")
            val musicList: Cache
                get() {
                    if (instance == null) {
                        instance = Cache()
                    }
                    return instance!!
                }

        }

    }
}
