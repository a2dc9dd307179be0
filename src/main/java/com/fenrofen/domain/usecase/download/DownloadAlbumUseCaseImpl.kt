/*
 * Downloads and removes whole albums by coordinating the album database record, the cover image,
 * per-track downloads through the player manager, and attribution logging. downloadAlbum fetches
 * the cover, then on the IO dispatcher inserts the album and downloads each track, and finally
 * records an album attribution. removeDownloadedAlbum deletes the cover, then removes the album
 * record to learn its track ids, and then removes each of those tracks' downloads. A volatile flag
 * is set while either track loop runs and is reported through isEnqueueingDownloadActions.
 * Callback-based database and state lookups are turned into suspend calls with
 * suspendCancellableCoroutine.
 */
package com.fenrofen.domain.usecase.download

import android.content.Context
import com.alrarix.downloads.DbInterface
import com.alrarix.interfaces.GenericCallback
import com.alrarix.managers.ApaManager
import com.alrarix.managers.player.AlbumDownloadStateProvider
import com.alrarix.managers.player.ImageManagerDownloader
import com.alrarix.models.AlbumVO
import com.alrarix.models.TrackVO
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.download.DownloadAlbumUseCase
import com.fenrofen.domain.usecase.common.LinkFireUseCase
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase
import com.draralor.imk.utils.Util
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class DownloadAlbumUseCaseImpl @Inject constructor(
    private var linkFireUseCase: LinkFireUseCase,
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val playerMusicManagerUseCase: PlayerMusicManagerUseCase,
    private val dbInterfaceImpl: DbInterface,
    private val albumDownloadStateProvider: AlbumDownloadStateProvider
) : DownloadAlbumUseCase {

    // True while track download or removal actions are being queued
    @Volatile
    private var enqueueingDownloadActions = false

    // Removes the album from the database and returns the ids of its tracks
    private suspend fun removeAlbumFromDb(albumId: Int): Set<Int> =
        suspendCancellableCoroutine { cont ->
            dbInterfaceImpl.removeAlbum(
                albumId,
                object : GenericCallback<Set<Int>> {
                    override fun onSuccess(trackIds: Set<Int>) {
                        // The empty onCancellation handler means a result that arrives after the
                        // caller was cancelled is simply dropped.
                        cont.resume(trackIds) {}
                    }
                },
            )
        }

    /**
     * Starts the track download, then logs an attribution for the track's id and name, using type
     * and action texts from the metadata repository.
     */
    suspend fun download(trackVO: TrackVO, context: Context) {
        playerMusicManagerUseCase.downloadTrack(trackVO)
        val type = apaMetaDataRepository.getApaText("linkfire_type_track")
        val action = apaMetaDataRepository.getApaText("linkfire_action_download")
        linkFireUseCase.saveAttributions(
            trackVO.id,
            trackVO.name,
            type,
            action,
            context
        )
    }

    override suspend fun downloadAlbum(
        album: AlbumVO,
        context: Context
    ) {
        // The image step is skipped when the album has no cover value.
        if (Util.isNotEmpty(album.albumCover)) {
            ImageManagerDownloader().downloadImage(album.albumCover)
        }

        withContext(Dispatchers.IO) {
            // The flag is set inside the IO context, and the finally block clears it even if the
            // insert or a track download throws, so it cannot stay true.
            enqueueingDownloadActions = true
            try {
                dbInterfaceImpl.insertAlbum(album)
                album.trackList.forEach { track ->
                    download(track, context)
                }
            } finally {
                enqueueingDownloadActions = false
            }
        }

        // The album attribution is recorded only after every track has been enqueued; an exception
        // in the loop skips it.
        val type = ApaManager.getInstance().metadata.getString("linkfire_type_album")
        val action = ApaManager.getInstance().metadata.getString("linkfire_action_download")
        linkFireUseCase.saveAttributions(
            album.albumId,
            album.albumName,
            type,
            action,
            context
        )
    }

    override suspend fun removeDownloadedAlbum(album: AlbumVO) {
        if (Util.isNotEmpty(album.albumCover)) {
            ImageManagerDownloader().removeImage(album.albumCover)
        }

        // Database removal runs first because the returned track ids decide which downloads are
        // removed; an empty set removes none.
        val idList = removeAlbumFromDb(album.id.toInt())

        return withContext(Dispatchers.IO) {
            enqueueingDownloadActions = true
            try {
                idList.forEach {
                    playerMusicManagerUseCase.removeDownloadedTrack(it)
                }
            } finally {
                enqueueingDownloadActions = false
            }
        }
    }

    /**
     * Passes the provider's nullable state through unchanged.
     */
    override suspend fun getAlbumDownloadState(album: AlbumVO) = withContext(Dispatchers.IO) {
        suspendCancellableCoroutine<Int?> { cont ->
            albumDownloadStateProvider.getDownloadStateCallback(
                album,
                object : GenericCallback<Int?> {
                    override fun onSuccess(state: Int?) {
                        cont.resume(state) {}
                    }
                },
            )
        }
    }

    override fun isEnqueueingDownloadActions() = enqueueingDownloadActions
}
