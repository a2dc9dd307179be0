/*
 * Downloads or removes a saved playlist with its tracks and cover image, and reports the
 * playlist's download state. Callback-based database and state-provider calls are wrapped in
 * suspendCancellableCoroutine so every public method can suspend. Downloading inserts the playlist
 * row, queues each track and records attributions. Removing deletes the row first, then deletes
 * the tracks the database reports.
 */
package com.fenrofen.domain.usecase.download

import android.content.Context

import com.alrarix.downloads.DbInterface
import com.alrarix.managers.player.ImageManagerDownloader
import com.alrarix.managers.player.PlaylistDownloadStateProvider
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.download.DownloadPlayListUseCase
import com.fenrofen.domain.usecase.common.LinkFireUseCase
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase
import com.draralor.imk.utils.Util

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class DownloadPlayListUseCaseImpl
    @Inject
    constructor(
        private var linkFireUseCase: LinkFireUseCase,
        private val apaMetaDataRepository: ApaMetaDataRepository,
        private val playerMusicManagerUseCase: PlayerMusicManagerUseCase,
        private val dbInterfaceImpl: DbInterface,
        private val playlistDownloadStateProvider: PlaylistDownloadStateProvider,
    ) : DownloadPlayListUseCase {
        // Set to true only inside the IO blocks that queue or remove tracks. The finally blocks
        // reset it even if a step throws or is cancelled. @Volatile makes the write from the IO
        // thread visible to readers on other threads.
        @Volatile
        override var isEnqueueingDownloadActions: Boolean = false
            private set

        // Resumes with the set of track ids that the removePlaylist callback reports. The empty
        // lambda passed to resume is its cancellation handler, so nothing is undone if the caller
        // is cancelled.
        private suspend fun removePlaylistFromDb(playlistId: Int): Set<Int> =
            suspendCancellableCoroutine<Set<Int>> { continuation ->
                dbInterfaceImpl.removePlaylist(playlistId) { result ->
                    continuation.resume(result) {
                    }
                }
            }

        // Queues one track through the player manager, then records an attribution under the
        // track's id and name, using two texts looked up by key.
        suspend fun download(
            trackVO: TrackVO,
            context: Context,
        ) {
            playerMusicManagerUseCase.downloadTrack(trackVO)

            val apaTrack = apaMetaDataRepository.getApaText("linkfire_type_track")
            val apaDownload = apaMetaDataRepository.getApaText("linkfire_action_download")
            linkFireUseCase.saveAttributions(
                trackVO.id,
                trackVO.name,
                apaTrack,
                apaDownload,
                context,
            )
        }

        override suspend fun downloadPlaylist(
            playlistVO: PlaylistVO?,
            context: Context,
        ) {
            // A null playlist is ignored, so no flag change and no attribution happen.
            if (playlistVO == null) return
            with(playlistVO) {
                // The cover is fetched only for type 3 with a non-empty path, and on the caller's
                // dispatcher before the IO work starts.
                if (playlistType == 3 && Util.isNotEmpty(pathCover)) {
                    ImageManagerDownloader().downloadImage(pathCover)
                }
            }

            withContext(Dispatchers.IO) {
                isEnqueueingDownloadActions = true
                try {
                    // The playlist row is inserted before any track is queued. If a track throws,
                    // the loop stops and the exception skips the playlist attribution below.
                    dbInterfaceImpl.insertPlaylist(playlistVO)
                    for (trackVO in playlistVO.getTrackList()) {
                        download(trackVO, context)
                    }
                } finally {
                    isEnqueueingDownloadActions = false
                }
            }

            // Runs only after every track was queued. The numeric id is passed as a string.
            val apaType = apaMetaDataRepository.getApaText("linkfire_type_playlist")
            val apaAction = apaMetaDataRepository.getApaText("linkfire_action_download")
            linkFireUseCase.saveAttributions(
                playlistVO.id.toString(),
                playlistVO.getTitle(),
                apaType,
                apaAction,
                context,
            )
        }

        override suspend fun removeDownloadedPlaylist(playlistVO: PlaylistVO?) {
            if (playlistVO == null) return
            with(playlistVO) {
                if (playlistType == 3 && Util.isNotEmpty(pathCover)) {
                    ImageManagerDownloader().removeImage(pathCover)
                }
            }
            // The removal must run first because its result lists the tracks to delete. An empty
            // set still toggles the flag.
            val downloadedTracksFromPlaylist = removePlaylistFromDb(playlistVO.id)

            withContext(Dispatchers.IO) {
                isEnqueueingDownloadActions = true
                try {
                    for (downloadedTrackId in downloadedTracksFromPlaylist) {
                        playerMusicManagerUseCase.removeDownloadedTrack(downloadedTrackId)
                    }
                } finally {
                    isEnqueueingDownloadActions = false
                }
            }
        }

        // Returns null for a null playlist. Otherwise it returns whatever state the provider's
        // callback gives, which may also be null.
        override suspend fun getPlaylistDownloadState(playlistVO: PlaylistVO?): Int? {
            if (playlistVO == null) return null
            return withContext(Dispatchers.IO) {
                suspendCancellableCoroutine<Int?> { continuation ->
                    playlistDownloadStateProvider.getDownloadStateCallback(playlistVO) { result ->
                        continuation.resume(result) {
                        }
                    }
                }
            }
        }
    }
