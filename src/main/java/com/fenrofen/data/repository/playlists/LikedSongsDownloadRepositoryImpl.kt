/*
 * Computes a download state for the liked-songs playlist from the stored downloads and the
 * player's in-progress download ids. getDownloadState builds a merged favorites playlist: it takes
 * the first favorites playlist emission, converts each playlist with its downloaded tracks, then
 * appends downloaded tracks that no album or playlist claims. The size of that merged list is
 * compared with the caller's track list. Every DAO flow is cut to its first value, so each result
 * is a one-shot snapshot wrapped back in flowOf.
 */
package com.fenrofen.data.repository.playlists

import com.alrarix.common.utils.GeneralLog
import com.alrarix.databasemanager.downloads.AlbumDao
import com.alrarix.databasemanager.downloads.AlbumTracksEntity
import com.alrarix.databasemanager.downloads.PlaylistDao
import com.alrarix.databasemanager.downloads.PlaylistEntity
import com.alrarix.databasemanager.downloads.PlaylistTracksEntity
import com.alrarix.databasemanager.downloads.TrackDao
import com.alrarix.databasemanager.downloads.TrackEntity
import com.alrarix.downloads.Util
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf

class LikedSongsDownloadRepositoryImpl @Inject constructor(
    private val playlistDao: PlaylistDao,
    private val trackDao: TrackDao,
    private val albumDao: AlbumDao,
    private val playerMusicManager: PlayerMusicManager,
) : LikedSongsDownloadRepository {

    private val TAG = LikedSongsDownloadRepositoryImpl::class.java.name

    /**
     * Returns the track ids in relation order, keeping duplicates; a null list gives an empty
     * result.
     */
    private fun getAlbumTrackIds(albumTracks: List<AlbumTracksEntity>?): List<Int> {
        val albumIds = mutableListOf<Int>()

        albumTracks?.map { track ->
            albumIds.add(track.trackId)
        }

        return albumIds
    }

    /**
     * Only index 0 receives the loose tracks, so any further favorites playlists keep just their
     * own tracks; when no playlist survives parsing, no loose tracks are read at all.
     */
    private suspend fun getDownloadedFavoritePlaylist(): Flow<List<PlaylistVO>> {
        val playlistList = getFavoritesDownloadPlaylist()
            .first()
        val playlists = parsePlaylistsEntities(
            playlistList
        ).toMutableList()

        if (playlists.isNotEmpty()) {
            val downloadedTracks = getDownloadedTracks()

            playlists[0].trackList.addAll(downloadedTracks)

            playlists[0].entityType = "favorite_list"
        }

        return flowOf(playlists)
    }

    /**
     * The downloaded ids are gathered first so that both relation queries run with the same id
     * list. A null DAO result gives an empty list.
     */
    private fun getDownloadedTracks(): List<TrackVO> {
        val downloadedTracks = mutableListOf<TrackVO>()
        val trackList = mutableListOf<Int>()
        val trackEntities = trackDao.getDownloadedTracks()

        trackEntities?.map { file -> file?.let { trackList.add(it.track.id) } }

        val albumTracks = getAlbumTrackIds(albumDao.getRelatedTracks(trackList))
        val playlistsTracks = getPlaylistTrackIds(playlistDao.getRelatedTracks(trackList))

        // Only tracks that belong to no downloaded album or playlist
        trackEntities?.map { file ->
            if (!albumTracks.contains(file?.track?.id) && !playlistsTracks.contains(file?.track?.id))
                downloadedTracks.add(Util.getTrackVO(file)!!)
        }

        return downloadedTracks
    }

    private fun getPlaylistTrackIds(playlistTracks: List<PlaylistTracksEntity>): List<Int> {
        val playlistIds = mutableListOf<Int>()

        playlistTracks.map { track ->
            playlistIds.add(track.trackId)
        }

        return playlistIds
    }

    /**
     * Each downloading id is converted with toInt and compared with every phonogramId; the return
     * inside the inlined lambdas exits isDownloading at the first match.
     */
    internal fun isDownloading(trackList: List<TrackVO>): Boolean {
        playerMusicManager.getDownloadingIds().map { id ->
            trackList.forEach { track ->
                if (id.toInt() == track.phonogramId) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Only the first emission of each playlist's downloaded-track query is read. A playlist whose
     * query gives an empty list is skipped with a warning. A null entity runs no query and is not
     * skipped, but it is dropped later because no playlist object is built for it.
     */
    private suspend fun parsePlaylistsEntities(entities: List<PlaylistEntity?>?): List<PlaylistVO> {
        val playlists = mutableListOf<PlaylistVO>()
        if (entities == null) return playlists

        for (entity in entities) {
            val trackEntities = entity?.let { getFlowDownloadedTracksByPlaylistId(it.id).first() }
            if (trackEntities?.isEmpty() == true) {
                GeneralLog.w(
                    TAG,
                    "Playlist ${entity?.name} has no downloaded tracks. Skipping"
                )
                continue
            }

            val playlist = entity?.let { Util.getPlaylistVO(it) }
            val tracks = mutableListOf<TrackVO>()
            trackEntities?.forEach { trackWithMetadata ->
                val trackVO = Util.getTrackVO(trackWithMetadata)
                if (playlist != null) {
                    trackVO!!.playlistName = playlist.title
                    trackVO.playlistId = playlist.id
                    trackVO.playlistType = playlist.playlistType
                    trackVO.playlistPath = playlist.playlistCoverPath
                    trackVO.playlistCovers = playlist.covers
                }
                tracks.add(trackVO!!)
            }
            if (playlist != null && entity != null) {
                playlist.trackList = tracks
                // originTrackList gets its own ArrayList, so later additions to trackList do not
                // reach it.
                playlist.originTrackList = ArrayList(tracks)
                playlist.numTracks = tracks.size
                playlist.isDownloaded = entity.isDownloaded
                playlists.add(playlist)
            }
        }

        return playlists
    }

    /**
     * Example: with 10 tracks in the caller's list, 4 merged tracks give 3, and 10 or more give 1.
     * isDownloading is consulted only when no favorites playlist survives parsing, so a surviving
     * playlist with no merged tracks still gives 0.
     */
    override suspend fun getDownloadState(playlistVO: PlaylistVO?): Flow<Int> {
        // States: 0 = not downloaded, 1 = all tracks downloaded, 3 = partially downloaded or downloading
        return if (playlistVO?.trackList != null) {
            var resultState = 0

            val trackList = playlistVO.trackList
            // flowOf emits a single list, so collect runs once and completes before resultState is
            // returned.
            getDownloadedFavoritePlaylist().collect { downloadedFavoritePlaylist ->
                downloadedFavoritePlaylist?.let {
                    if (downloadedFavoritePlaylist.isNotEmpty()) {
                        val downloadedTracks =
                            downloadedFavoritePlaylist[0]?.trackList?.size ?: 0
                        if (downloadedTracks != 0) {
                            resultState = if (downloadedTracks >= trackList.size) {
                                1
                            } else {
                                3
                            }
                        }
                    } else {
                        if (isDownloading(playlistVO.trackList)) {
                            resultState = 3
                        }
                    }
                }
            }

            return flowOf(resultState)
        } else {
            flowOf(0)
        }
    }

    private fun getFavoritesDownloadPlaylist(): Flow<List<PlaylistEntity>> {
        // distinctUntilChanged drops consecutive equal emissions; this class reads only the first
        // one.
        return playlistDao.getFlowFavoritesDownloadPlaylist().distinctUntilChanged()
    }

    private fun getFlowDownloadedTracksByPlaylistId(id: Int): Flow<List<TrackEntity.WithMetadata>> {
        return trackDao.getFlowDownloadedTracksByPlaylistId(id)
            .distinctUntilChanged()
    }

}
