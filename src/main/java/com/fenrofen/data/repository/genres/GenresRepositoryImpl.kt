/*
 * Turns callback-based music requests into suspend functions. Each method builds a task, attaches
 * success and failure callbacks that resume the suspended coroutine, tags the task with this
 * instance's tag and then queues it on the request manager. A failure resumes with an empty list,
 * so callers cannot tell a failed request from one with no results.
 */
package com.fenrofen.data.repository.genres

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.TopGenresTask
import com.alrarix.managers.request.tasks.TopPlaylistsTask
import com.alrarix.models.Genre
import com.alrarix.models.PlaylistVO
import com.fenrofen.domain.genres.GenresRepository
import com.draralor.imk.application.MyApplication
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Loads genres and playlists through [RequestMusicManager]. A failed request resumes
 * with an empty list instead of an error.
 */
class GenresRepositoryImpl @Inject constructor(
    private val requestMusicManager: RequestMusicManager
) : GenresRepository {

    private val tagName: String = GenresRepositoryImpl::class.java.name
    /**
     * Adds the identity hash to the class name so that tasks queued by this instance get a tag
     * distinct from other instances'.
     */
    private val requestTag: String = "$tagName@${System.identityHashCode(this)}"

    override suspend fun getListGenres(isFromHome: Boolean): List<Genre> {
        return suspendCoroutine { continuation ->
            val task = TopGenresTask(
                MyApplication.getAppContext(), isFromHome
            )
            task.setOnRequestSuccess { response ->
                val genres: List<Genre> = (response as Array<Genre>).toList()
                continuation.resume(genres)
            }
            // suspendCoroutine allows only one resume, so each task must fire only one of its two
            // callbacks.
            task.setOnRequestFailed { response ->
                continuation.resume(emptyList())
            }
            task.tag = requestTag
            // Callbacks and tag are set before queuing, so they are in place whenever the manager
            // runs the task.
            requestMusicManager.addRequest(task)
        }
    }

    /**
     * Leaves start and limit unset, so the task's own defaults apply.
     */
    suspend fun getPlaylist(genre: String): List<PlaylistVO> {
        return suspendCoroutine { continuation ->
            val task = TopPlaylistsTask(
                MyApplication.getAppContext(), genre
            )
            task.setOnRequestSuccess { response ->
                val playlist: List<PlaylistVO> = (response as List<PlaylistVO>).toList()
                continuation.resume(playlist)
            }
            task.setOnRequestFailed { response ->
                continuation.resume(emptyList())
            }
            task.tag = requestTag
            requestMusicManager.addRequest(task)
        }
    }

    override suspend fun getPlaylist(start: Int, limit: Int, genre: String): List<PlaylistVO> {
        return suspendCoroutine { continuation ->
            val task = TopPlaylistsTask(
                MyApplication.getAppContext(), genre
            )
            // The paging values are passed to the task unchecked.
            task.setStart(start)
            task.setLimit(limit)
            task.setOnRequestSuccess { response ->
                val playlist: List<PlaylistVO> = (response as List<PlaylistVO>).toList()
                continuation.resume(playlist)
            }
            task.setOnRequestFailed { response ->
                continuation.resume(emptyList())
            }
            task.tag = requestTag
            requestMusicManager.addRequest(task)
        }
    }

}
