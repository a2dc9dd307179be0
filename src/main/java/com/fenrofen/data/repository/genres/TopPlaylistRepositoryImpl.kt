/*
 * Fetches top playlists for a genre through suspend functions. Each call builds a new
 * TopPlaylistsTask with the application context, sets listeners that resume the coroutine, tags
 * the task and hands it to the injected request manager. Both variants turn a failure into an
 * empty list, so callers cannot tell an error from a genre with no playlists.
 */
package com.fenrofen.data.repository.genres

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.TopPlaylistsTask
import com.alrarix.models.PlaylistVO
import com.fenrofen.domain.genres.TopPlaylistRepository
import com.draralor.imk.application.MyApplication
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class TopPlaylistRepositoryImpl @Inject constructor(
    private val requestMusicManager: RequestMusicManager
) : TopPlaylistRepository {

    private val tagName = this::class.java.name
    /**
     * Joins the class name with this instance's identity hash, so tasks built by different
     * repository instances carry different tags.
     */
    private val requestTag = tagName + "@" + System.identityHashCode(this)

    /**
     * Leaves start and limit unset on the task, unlike the paged overload below.
     */
    suspend fun getPlaylist(genre: String): List<PlaylistVO> = suspendCoroutine { continuation ->
        val task = TopPlaylistsTask(MyApplication.getAppContext(), genre).apply {
            // toList builds a new List from what the task delivers.
            setOnRequestSuccess { list -> continuation.resume(list.toList()) }
            // Failures resolve to an empty list instead of an error
            setOnRequestFailed { continuation.resume(emptyList()) }
            setTag(requestTag)
        }
        requestMusicManager.addRequest(task)
    }

    override suspend fun getPlaylist(start: Int, limit: Int, genre: String): List<PlaylistVO> =
        suspendCoroutine { continuation ->
            val task = TopPlaylistsTask(MyApplication.getAppContext(), genre).apply {
                // start and limit go to the task exactly as given, with no range checks here.
                setStart(start)
                setLimit(limit)
                setOnRequestSuccess { list -> continuation.resume(list.toList()) }
                setOnRequestFailed { continuation.resume(emptyList()) }
                setTag(requestTag)
            }
            requestMusicManager.addRequest(task)
        }


}
