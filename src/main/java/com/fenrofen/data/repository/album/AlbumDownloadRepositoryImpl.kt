/*
 * Computes an integer download state for an album by comparing the current database snapshot with
 * the player manager's lists of ids being downloaded. The snapshot covers the album row, its
 * downloaded tracks and its takedown ids. Each DAO flow is read once with first(), so
 * getDownloadState returns a one-value flow fixed at call time, not one that follows later
 * database changes. The private helpers either wrap DAO queries with distinctUntilChanged or query
 * the player manager.
 */
package com.fenrofen.data.repository.album

import com.alrarix.databasemanager.downloads.AlbumDao
import com.alrarix.databasemanager.downloads.AlbumEntity
import com.alrarix.databasemanager.downloads.DownloadErrorDao
import com.alrarix.databasemanager.downloads.TrackDao
import com.alrarix.databasemanager.downloads.TrackEntity
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.AlbumVO
import com.alrarix.models.TrackVO
import com.draralor.imk.utils.Util
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf

class AlbumDownloadRepositoryImpl @Inject constructor(
    private val albumDao: AlbumDao,
    private val trackDao: TrackDao,
    private val downloadErrorDao: DownloadErrorDao,
    private val playerMusicManager: PlayerMusicManager,
) : AlbumDownloadRepository {

    /**
     * Checks run in a fixed order and the first match wins: active download gives 3, enqueued
     * gives 2, complete gives 1, partial gives 4, otherwise 0. There are two branches because a VO
     * with a track list can be matched by phonogram id, while one without a list only has
     * numTracks to compare.
     */
    override suspend fun getDownloadState(albumVO: AlbumVO?): Flow<Int> {
        if (albumVO == null) return flowOf(0)
        var resultState: Int = 0
        // getDownloadedAlbum emits at most one value; when it emits none, this body never runs and
        // the state stays 0.
        getDownloadedAlbum(albumVO.albumId.toInt()).collect { resultAlbum ->
            if (resultAlbum == null) {
                resultState = 0
            } else {
                when {
                    albumVO.trackList != null && Util.isNotEmpty(albumVO.trackList) -> {
                        when {
                            isDownloading(albumVO.trackList) -> resultState = 3
                            isDownloadingOrEnqueued(albumVO) -> resultState = 2
                            // The album is complete when the downloaded count equals the VO's
                            // track count, for example 12 of 12.
                            resultAlbum.trackList.size > 0 && albumVO.trackList.size == resultAlbum.trackList.size -> resultState = 1
                            resultAlbum.trackList.size > 0 -> {
                                getTakeDownPhonogramsByPlaylist(albumVO.albumId.toInt()).first()?.let {
                                    resultState =
                                        if (resultAlbum.trackList.size + it.size >= resultAlbum.numTracks)
                                            1
                                        else
                                            4
                                } ?: run {
                                    resultState = 4
                                }
                            }
                            else -> resultState = 0
                        }
                    }

                    isDownloadingByIds(albumVO) -> resultState = 3
                    isDownloadingOrEnqueued(albumVO) -> resultState = 2
                    // Checked before the size comparison, because 0 >= 0 would otherwise report
                    // any downloaded row as complete.
                    albumVO.numTracks == 0 -> resultState = 0
                    resultAlbum.trackList.size >= albumVO.numTracks -> resultState = 1
                    // If no case matches, such as an empty downloaded list with numTracks above 0,
                    // resultState keeps its initial 0.
                    resultAlbum.trackList.size > 0 -> resultState = 4
                }
            }
        }
        return flowOf(resultState)
    }

    /**
     * True when any id in the manager's downloadingIds also appears among the ids it reports for
     * this album; returns on the first match.
     */
    private fun isDownloadingByIds(albumVO: AlbumVO): Boolean {
        val albumIdPlayer =
            playerMusicManager.getDownloadingIdsByAlbumId(albumVO.albumId)
        for (phonogramId in playerMusicManager.downloadingIds) {
            val id = phonogramId.toInt()
            for (track in albumIdPlayer) {
                if (id == track) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Matches the singleton instance's downloadingIds against the phonogramId of each track in the
     * given list.
     */
    private fun isDownloading(trackList: List<TrackVO>) =
        PlayerMusicManager.getInstance().downloadingIds.any { id -> trackList.any { it.phonogramId == id.toInt() } }

    /**
     * Emits the album with its downloaded tracks only when the album row exists and is flagged
     * downloaded; otherwise the elvis branch returns emptyFlow. A null track query becomes an
     * empty list.
     */
    private suspend fun getDownloadedAlbum(albumId: Int): Flow<AlbumVO?> {
        return getPlaylistById(albumId).first()?.let { albumEntity ->
            if (albumEntity.isDownloaded) {
                val trackVO = com.alrarix.downloads.Util.getAlbumVO(albumEntity)
                trackVO.trackList = getDownloadedTracksByAlbumId(albumId).first()?.let {
                    it.map { trackEntity -> com.alrarix.downloads.Util.getTrackVO(trackEntity) }
                        .toMutableList()
                } ?: run {
                    mutableListOf<TrackVO>()
                }
                return flowOf(trackVO)
            } else {
                null
            }
        } ?: run {
            null
        }.run {
            return emptyFlow()
        }
    }

    private fun getDownloadedTracksByAlbumId(albumId: Int): Flow<List<TrackEntity.WithMetadata>?> {
        return trackDao.getFlowDownloadedTracksByAlbumId(albumId).distinctUntilChanged()
    }

    private fun getPlaylistById(albumId: Int): Flow<AlbumEntity?> {
        return albumDao.getByAlbumId(albumId).distinctUntilChanged()
    }

    private fun getTakeDownPhonogramsByPlaylist(playlistId: Int): Flow<List<Int?>?> {
        return downloadErrorDao.getFlowTakedownTracksByPlaylist(playlistId).distinctUntilChanged()
    }

    /**
     * True as soon as the manager lists any id for this album, without consulting the global
     * downloadingIds.
     */
    private fun isDownloadingOrEnqueued(albumVO: AlbumVO) =
        playerMusicManager.getDownloadingIdsByAlbumId(albumVO.albumId).isNotEmpty()

    override fun getAlbumsIdsByTrackId(id: Int): List<Int>? {
        return trackDao.getAlbumsIdsByTrackId(id)
    }
}
