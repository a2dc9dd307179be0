/*
 * Loads the user's albums as a suspending call, reading downloaded albums from local storage in
 * offline mode and otherwise sending a request through the shared music request manager. Both
 * paths turn a callback API into a coroutine result. Every online call reuses and reconfigures the
 * one injected task.
 */
package com.fenrofen.data.repository.mymusic.albums

import android.content.Context
import com.alrarix.common.utils.GeneralLog
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.FavoriteAlbumsTask
import com.alrarix.models.AlbumVO
import com.alrarix.repository.AlbumRepositoryImpl
import com.alrarix.repository.interfaces.BaseRepository
import com.fenrofen.domain.repository.mymusic.albums.AlbumsRepository
import com.fenrofen.domain.usecase.common.OfflineUseCase
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AlbumsRepositoryImpl(
    private val albumRepository: AlbumRepositoryImpl,
    private val context: Context,
    private val offlineUseCase: OfflineUseCase,
    private val requestMusicManager: RequestMusicManager,
    private val task: FavoriteAlbumsTask
) : AlbumsRepository {
    /**
     * Both the offline check and the chosen load run on Dispatchers.IO; errors from either path
     * reach the caller as exceptions.
     */
    override suspend fun getAlbums(orderBy: String?, order: String?): List<AlbumVO> =
        withContext(Dispatchers.IO) {
            if (offlineUseCase.isOfflineMode(context)) {
                GeneralLog.i(tag, "from db")
                getAlbumsOffline()
            } else {
                GeneralLog.i(tag, "from network")
                getAlbumsOnline(orderBy, order)
            }
        }

    override suspend fun getAlbumsOnline(orderBy: String?, order: String?): List<AlbumVO> =
        suspendCoroutine { continuation ->
            // Ensures the continuation is resumed only once
            var hasResumed = false
            // Sort settings must be written before addRequest, since the task object is shared
            // across calls and carries them into the request.
            task.order = order
            task.orderBy = orderBy
            task.setOnRequestSuccess { response ->
                if (!hasResumed) {
                    hasResumed = true
                    // The flag stops a second success or failure callback from resuming again,
                    // which suspendCoroutine would reject with IllegalStateException.
                    continuation.resume(response as List<AlbumVO>)
                }
            }
            task.setOnRequestFailed { response ->
                if (!hasResumed) {
                    hasResumed = true
                    continuation.resumeWithException(response as Throwable)
                }
            }
            // Callbacks are registered before the request is queued, so an immediate response
            // still reaches this continuation.
            requestMusicManager.addRequest(task)
        }

    /**
     * Suspends until getDownloadedAlbums reports back; onError surfaces as an exception to the
     * caller of getAlbums.
     */
    override suspend fun getAlbumsOffline(): List<AlbumVO> =
        suspendCoroutine { continuation ->
            albumRepository.getDownloadedAlbums(object : BaseRepository.OnCallbackRepository<List<AlbumVO>> {
                override fun onError(error: Throwable) {
                    continuation.resumeWithException(error)
                }

                override fun onSuccess(listAlbums: List<AlbumVO>) {
                    continuation.resume(listAlbums)
                }

            })
        }

    companion object {
        const val tag = "AlbumsRepository"
    }
}
