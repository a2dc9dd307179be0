/*
 * Deletes a playlist and reports progress as a Flow that emits Loading and then either Success or
 * Retry. When the deletion is neither offline nor download-only, local download and
 * recently-played data are removed and a server request is awaited as a suspend call. Otherwise
 * the code either stops the liked songs downloads or removes the downloaded playlist locally.
 * Playlist caches are cleared only after one of these paths finishes without throwing; any
 * throwable is logged and turned into Retry with dialog texts and the caller's retry action.
 */
package com.fenrofen.domain.usecase.playlist

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.alrarix.common.utils.GeneralLog
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.UserPlaylistDeleteListTask
import com.alrarix.models.AlertGenericException
import com.alrarix.mvp.models.MyPlaylistsModel
import com.alrarix.repository.UserPlaylistRepositoryImpl
import com.alrarix.repository.interfaces.MyFavoriteSongsRepository
import com.alrarix.repository.interfaces.UserPlaylistRepository
import com.alrarix.utils.UserPlaylistsCacheHelper
import com.fenrofen.data.RecentlyPlayedRepository
import com.fenrofen.domain.playlist.PlaylistDeletionUseCase
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase
import com.fenrofen.entity.common.Status
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Takes the model and repository directly so tests can supply their own.
 */
class PlaylistDeletionUseCaseImpl @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE) constructor(
    private val playerMusicManager: PlayerMusicManagerUseCase,
    private val recentlyPlayedRepository: RecentlyPlayedRepository,
    private val myPlayListModel: MyPlaylistsModel,
    private val userPlaylistRepository: UserPlaylistRepository,
    private val requestMusicManager: RequestMusicManager,
    private val errorDialogUseCase: ErrorDialogLabelUseCase,
    private val myFavoriteSongsRepository: MyFavoriteSongsRepository
) : PlaylistDeletionUseCase {

    /**
     * Used for injection; builds the playlists model and user playlist repository from the given
     * context.
     */
    @Inject
    constructor(
        playerMusicManager: PlayerMusicManagerUseCase,
        recentlyPlayedRepository: RecentlyPlayedRepository,
        requestMusicManager: RequestMusicManager,
        errorDialogUseCase: ErrorDialogLabelUseCase,
        myFavoriteSongsRepository: MyFavoriteSongsRepository,
        context: Context
    ) : this(
        playerMusicManager,
        recentlyPlayedRepository,
        MyPlaylistsModel(context),
        UserPlaylistRepositoryImpl(context),
        requestMusicManager,
        errorDialogUseCase,
        myFavoriteSongsRepository
    )

    override fun onDeletePlaylist(
        playlistId: String,
        context: Context,
        isLikedSongs: Boolean,
        isOffline: Boolean,
        isDeleteDownloadOnly: Boolean,
        retryAction: () -> Unit
    ): Flow<Status<Boolean>> = flow {
        emit(Status.Loading)

        val status: Status<Boolean> = try {
            // The server path runs only when both flags are false; for example isOffline=false
            // with isDeleteDownloadOnly=true still takes the local branch.
            val isDeleted = if (!isOffline && !isDeleteDownloadOnly) {
                requestPlaylistDeletion(playlistId, context)
            } else {
                if (isLikedSongs) {
                    deletePlaylistFromLikedSong()
                } else {
                    deletePlaylistFromDownloads(playlistId)
                }
                // Local branches always report true, even though the liked-songs work only
                // finishes after the tracks load.
                true
            }
            // Reached only if the deletion did not throw, so a failed attempt leaves the caches as
            // they were.
            clearPlaylistCaches()
            Status.Success(isDeleted)
        } catch (e: Throwable) {
            GeneralLog.logException(AlertGenericException("ALERT_CUSTOM", e))
            val texts = errorDialogUseCase.initializeTexts()
            Status.Retry(texts, retryAction)
        }
        emit(status)
    }

    private fun clearPlaylistCaches() {
        myPlayListModel.clearApiCache()
        myPlayListModel.clearCache()
        userPlaylistRepository.clearCacheUserPlaylists()
        UserPlaylistsCacheHelper.remove()
    }

    private suspend fun requestPlaylistDeletion(playlistId: String, context: Context): Boolean {
        // A non-numeric id such as "abc" makes toInt throw, which ends in Retry; these local
        // removals happen before the request, so they stay done if the request later fails.
        playerMusicManager.removeDownloadedPlaylist(playlistId.toInt())
        recentlyPlayedRepository.deletePlaylist(playlistId)
        playerMusicManager.onPlaylistDeletedFromApi(playlistId.toInt())
        // Suspends until the task calls back: success resumes with true, failure rethrows its
        // exception into the catch of onDeletePlaylist.
        return suspendCoroutine { continuation ->
            val task = UserPlaylistDeleteListTask(context, playlistId)
            task.setOnRequestSuccess {
                continuation.resume(true)
            }
            task.setOnRequestFailed { exception ->
                continuation.resumeWithException(exception)
            }
            task.setTag(TAG)
            requestMusicManager.addRequest(task)
        }
    }

    // Once the favorite tracks are loaded, stops downloading all of them
    private fun deletePlaylistFromLikedSong() {
        // The second callback is empty, so a failure to load the tracks is ignored.
        myFavoriteSongsRepository.requestTracks({
            myFavoriteSongsRepository.setDownloadAll(false)
            myFavoriteSongsRepository.cancelAllTracksDownload()
        }, {})
    }

    /**
     * Runs the same two local removals that start the server path.
     */
    suspend fun deletePlaylistFromDownloads(playlistId: String) {
        playerMusicManager.removeDownloadedPlaylist(playlistId.toInt())
        recentlyPlayedRepository.deletePlaylist(playlistId)
    }

    fun isAlreadyPlayingThisList(playlistId: String): Boolean {
        return playerMusicManager.isAlreadyPlayingThisList(playlistId)
    }

    companion object {
        /**
         * Joins the companion's class name with its identity hash, a value that stays fixed while
         * the process runs.
         */
        val TAG = Companion::class.java.name + "@" + System.identityHashCode(
            Companion
        )
    }
}
