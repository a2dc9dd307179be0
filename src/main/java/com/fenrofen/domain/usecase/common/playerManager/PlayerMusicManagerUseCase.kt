/*
 * Declares the player operations the domain layer may request: reading the current track id,
 * downloading and removing albums, playlists and tracks, starting or shuffling playlist playback,
 * free-play checks, playlist deletion handling and release.
 */
package com.fenrofen.domain.usecase.common.playerManager

import com.alrarix.models.AlbumVO
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO

interface PlayerMusicManagerUseCase {
    fun currentMediaInfo(): Int
    fun downloadAlbum(albumVO: AlbumVO?)
    fun downloadTrack(trackVO: TrackVO)
    fun isAlreadyPlayingThisList(playlistId: String): Boolean
    fun playPlaylist(cloned: PlaylistVO)
    fun playShuffleFromCurrentPosition(cloned: PlaylistVO)
    fun canPlayFirstFree(phonogramId: Int, saveTimestamp: Boolean): Boolean
    fun onPlaylistDeletedFromApi(id: Int)
    fun release()
    fun removeDownloadedAlbum(albumId: String?)
    fun removeDownloadedPlaylist(id: Int)
    fun removeDownloadedTrack(id: Int)
    fun setShuffleStatus(status: Int)
}
