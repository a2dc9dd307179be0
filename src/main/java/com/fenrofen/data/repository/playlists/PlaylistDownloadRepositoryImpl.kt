/*
 * Computes an integer download state for a playlist by combining stored database records with the
 * player manager's download ids. getDownloadState loads the stored playlist through
 * getDownloadedPlaylist, which reads the playlist row and its downloaded tracks once and rebuilds
 * a PlaylistVO. It then checks active downloads, compares stored track counts against distinct
 * phonograms in the caller's list, and falls back to takedown and enqueued records from the DAOs.
 * Every DAO flow here is read with first(), so each result is a snapshot taken at call time.
 */
package com.fenrofen.data.repository.playlists

import com.alrarix.databasemanager.downloads.DownloadErrorDao
import com.alrarix.databasemanager.downloads.PlaylistDao
import com.alrarix.databasemanager.downloads.PlaylistEntity
import com.alrarix.databasemanager.downloads.TrackDao
import com.alrarix.databasemanager.downloads.TrackEntity
import com.alrarix.downloads.Util
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf

class PlaylistDownloadRepositoryImpl @Inject constructor(
    private val playlistDao: PlaylistDao,
    private val trackDao: TrackDao,
    private val downloadErrorDao: DownloadErrorDao,
    private val playerMusicManager: PlayerMusicManager
) : PlaylistDownloadRepository {

    /**
     * Returns 0 for a null or not-downloaded playlist, 3 when one of its tracks is downloading, 2
     * when the manager lists ids for the playlist, 1 when the stored tracks cover the playlist,
     * and 4 when they fall short. The returned flow emits one value computed during this call, so
     * later database changes do not reach it.
     */
    override suspend fun getDownloadState(playlistVO: PlaylistVO?): Flow<Int> {
        if (playlistVO == null) {
            return flowOf(0)
        }

        var downloadState = 0

        // This flow is either empty, which leaves the state at 0, or a single emission, so the
        // collect below runs at most once.
        val playlistDownloaded = getDownloadedPlaylist(playlistVO.id)
        playlistDownloaded
            .also {
                it.collect { playlist ->
                    if (playlist == null) {
                        downloadState = 0
                        return@collect
                    }

                    if (!playlistVO.trackList.isNullOrEmpty()) {
                        if (isDownloading(playlistVO.trackList)) {
                            downloadState = 3
                            return@collect
                        }

                        if (isDownloadingOrEnqueued(playlistVO)) {
                            downloadState = 2
                            return@collect
                        }

                        if (playlist.trackList.isNotEmpty()) {
                            val originalPlaylist = playlistVO.trackList
                            val storedTracks = playlist.trackList

                            // Duplicated phonograms count once, so ids [1,1,2,3,4] give 4.
                            val numberOfPhonograms =
                                originalPlaylist.countDifferentPhonograms()

                            when {
                                // With those ids, 4 stored tracks match the 4 distinct phonograms
                                // although the list holds 5 entries, so the playlist counts as
                                // complete.
                                originalPlaylist.size > numberOfPhonograms && numberOfPhonograms == storedTracks.size -> {
                                    downloadState = 1
                                    return@collect
                                }
                                storedTracks.size == originalPlaylist.size -> downloadState = 1
                                else -> {
                                    // Tracks withdrawn by takedown count toward completion. With 4
                                    // distinct phonograms, 3 stored plus 1 takedown gives 1, while
                                    // 2 stored plus 1 takedown gives 4.
                                    getTakeDownPhonogramsByPlaylist(playlistVO.id).first().also { takedownTracks ->
                                        downloadState = if (takedownTracks != null &&
                                            (storedTracks.size + takedownTracks.size >= numberOfPhonograms)) {
                                            1
                                        } else {
                                            4
                                        }
                                    }
                                }
                            }
                        } else {
                            downloadState = 0
                            return@collect
                        }
                    } else {
                        // Without a caller track list, activity is judged only by the ids the
                        // manager holds for this playlist.
                        if (isDownloadingByIds(playlistVO)) {
                            downloadState = 3
                        } else if (isDownloadingOrEnqueued(playlistVO)) {
                            downloadState = 2
                        } else {
                            // At most one enqueued track yields 1; two or more yield 3.
                            getEnqueuedTracksByPlaylistId(playlistVO.id)
                                .first().let { tracks ->
                                    downloadState = if (tracks == null || tracks.size <= 1) {
                                        1
                                    } else {
                                        3
                                    }
                                }
                        }
                    }
                }
            }

        return flowOf(downloadState)
    }


    /**
     * Looks up the playlists containing the given track id directly from the track DAO.
     */
    override fun getPlaylistsIds(id: Int) =
        trackDao.getPlaylistsIdsByTrackId(id)

    /**
     * Yields nothing when the playlist row is missing or not flagged as downloaded.
     */
    private suspend fun getDownloadedPlaylist(id: Int): Flow<PlaylistVO?> {
        val playlistEntity = getPlaylistById(id).first()
        if (playlistEntity == null || !playlistEntity.isDownloaded) {
            return emptyFlow()
        }

        val playlistVO = Util.getPlaylistVO(playlistEntity)
        val trackList = getDownloadedTracksByPlaylistId(id).first()
        val resultTracks = trackList.parseTracks(playlistVO)
        playlistVO.trackList = resultTracks
        // A separate list, so later changes to trackList do not alter originTrackList.
        playlistVO.originTrackList = ArrayList(resultTracks)

        return flowOf(
            playlistVO
        )
    }

    private fun getDownloadedTracksByPlaylistId(id: Int): Flow<List<TrackEntity.WithMetadata>> {
        return trackDao.getDownloadTracksByPlaylistId(id).distinctUntilChanged()
    }

    private fun getEnqueuedTracksByPlaylistId(id: Int): Flow<List<TrackEntity.WithMetadata>> {
        return trackDao.getEnqueuedTracksById(id).distinctUntilChanged()
    }

    private fun getPlaylistById(id: Int): Flow<PlaylistEntity?> =
        playlistDao.getByPlaylistById(id).distinctUntilChanged()

    private fun getTakeDownPhonogramsByPlaylist(id: Int) =
        downloadErrorDao.getFlowTakedownTracksByPlaylist(id).distinctUntilChanged()

    private fun isDownloadingOrEnqueued(playlistVO: PlaylistVO): Boolean {
        val downloadingIdsByPlaylist =
            playerMusicManager.getDownloadingIdsByPlaylistId(playlistVO.id)
        // True as soon as the manager returns any id for this playlist.
        return downloadingIdsByPlaylist.size > 0
    }

    private fun isDownloadingByIds(playlistVO: PlaylistVO): Boolean {
        val downloadingIdsByPlaylist =
            playerMusicManager.getDownloadingIdsByPlaylistId(playlistVO.id)
        // True only when one of the manager's current downloading ids, converted to Int, also
        // appears among this playlist's ids.
        for (id in playerMusicManager.downloadingIds) {
            for (phonogramId in downloadingIdsByPlaylist) {
                if (id.toInt() == phonogramId) {
                    return true
                }
            }
        }
        return false
    }

    private fun isDownloading(trackList: List<TrackVO>): Boolean {
        // Reads the manager through getInstance rather than the injected instance, and matches ids
        // against each track's phonogramId.
        for (id in PlayerMusicManager.getInstance().downloadingIds) {
            for (trackVO in trackList) {
                if (id.toInt() == trackVO.phonogramId) {
                    return true
                }
            }
        }
        return false
    }

    private fun List<TrackVO>.countDifferentPhonograms() = mapTo(HashSet()) { track ->
        track.phonogramId
    }.size

    /**
     * A null receiver gives an empty list. Each converted track is stamped with the playlist's
     * title, id, type, cover path and covers when playlistVO is given.
     */
    private fun List<TrackEntity.WithMetadata>?.parseTracks(playlistVO: PlaylistVO?): MutableList<TrackVO> {
        val resultTracks = mutableListOf<TrackVO>()
        this?.forEach { track ->
            val trackVO = Util.getTrackVO(track)
            if (playlistVO != null) {
                trackVO?.playlistName = playlistVO.title
                trackVO?.playlistId = playlistVO.id
                trackVO?.playlistType = playlistVO.playlistType
                trackVO?.playlistPath = playlistVO.playlistCoverPath
                trackVO?.playlistCovers = playlistVO.covers
            }
            resultTracks.add(trackVO!!)
        }

        return resultTracks
    }
}
