/*
 * Declares the data source behind the user's playlist list. It covers a cached copy, online and
 * offline fetches, playlist creation, request cancellation and two kinds of cache clearing. Fetch
 * and creation results arrive through success and error callbacks, not return values. The cache
 * getter is nullable.
 */
package com.fenrofen.domain.repository.home.mymusic.lists

import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.PlaylistVO

interface MyMusicListRepository {

    fun getPlaylistsCache(): List<PlaylistVO>?
    fun requestPlaylistsOnline(
        userId: String,
        order: String,
        orderBy: String,
        success: GenericCallback<List<PlaylistVO>>,
        error: ErrorCallback,
    )

    /**
     * Overload that also takes the current list size, with the same user, ordering and callback
     * arguments as the one above.
     */
    fun requestPlaylistsOnline(
        currentListSize: Int,
        userId: String,
        order: String,
        orderBy: String,
        success: GenericCallback<List<PlaylistVO>>,
        error: ErrorCallback,
    )

    fun requestPlaylistsOffline(success: GenericCallback<List<PlaylistVO>>, error: ErrorCallback)
    fun requestPlaylistCreation(
        playListName: String,
        success: GenericCallback<String>,
        error: ErrorCallback,
    )
    fun cancelRequests()

    fun getUserId(): String
    fun clearCache()
    fun clearApiCache()
}
