/*
 * Forwards player commands from the domain layer to the injected PlayerMusicManager. Most methods
 * pass their arguments straight through. A few guard against null input, or convert the current
 * media into a plain track id, before handing control to the manager.
 */
package com.fenrofen.domain.usecase.common.playerManager

import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.AlbumVO
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO
import javax.inject.Inject

class PlayerMusicManagerUseCaseImpl @Inject constructor(private val playerMusicManager: PlayerMusicManager) :
    PlayerMusicManagerUseCase {
    /**
     * Yields phonogramId only when the current media is a TrackVO; any other media type, or no
     * current media, gives -1.
     */
    override fun currentMediaInfo(): Int =
        (playerMusicManager.currentMediaInfo as? TrackVO)?.phonogramId ?: -1

    override fun downloadAlbum(albumVO: AlbumVO?) {
        // An album that is null or has a null trackList is skipped without notice, so the manager
        // is only asked to download albums that have a track list.
        if (albumVO != null && albumVO.trackList != null) {
            playerMusicManager.downloadAlbum(albumVO)
        }
    }

    override fun downloadTrack(trackVO: TrackVO) {
        playerMusicManager.downloadTrack(trackVO)
    }

    override fun isAlreadyPlayingThisList(playlistId: String) =
        playerMusicManager.isAlreadyPlayingThisList(playlistId)

    override fun playPlaylist(cloned: PlaylistVO) {
        playerMusicManager.playPlaylist(cloned)
    }

    override fun playShuffleFromCurrentPosition(cloned: PlaylistVO) {
        playerMusicManager.playShuffleFromCurrentPosition(cloned)
    }

    override fun canPlayFirstFree(phonogramId: Int, saveTimestamp: Boolean) =
        playerMusicManager.canPlayFirstFree(phonogramId, saveTimestamp)

    override fun onPlaylistDeletedFromApi(id: Int) {
        playerMusicManager.onPlaylistDeletedFromApi(id)
    }

    override fun release() {
        playerMusicManager.release()
    }

    override fun removeDownloadedAlbum(albumId: String?) {
        // A null album id makes this call do nothing.
        albumId?.let { playerMusicManager.removeDownloadedAlbum(it) }
    }

    override fun removeDownloadedPlaylist(id: Int) {
        playerMusicManager.removeDownloadedPlaylist(id)
    }

    override fun removeDownloadedTrack(id: Int) {
        playerMusicManager.removeDownloadedTrack(id)
    }

    override fun setShuffleStatus(status: Int) {
        playerMusicManager.setShuffleStatus(status)
    }

}
