/*
 * Implements the playback queue contract by delegating to the injected PlayerMusicManager, whose
 * playlist, controls and position hold the shared player state the queries read. Command methods
 * forward straight to the manager. The autoplay preference is read and written through DiskUtility
 * under the "autoplay" key and defaults to true when nothing is stored. Queries that depend on the
 * player's controls return false when no controls are set.
 */
package com.fenrofen.data.repository.reproduction

import android.content.Context
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.Podcast
import com.alrarix.models.TrackVO
import com.alrarix.playermanager.controls.PlaylistControls
import com.alrarix.playermanager.controls.PodcastControls
import com.draralor.imk.disk.DiskUtility
import javax.inject.Inject

class ReproductionListRepositoryImpl @Inject constructor(
    private val playerMusicManager: PlayerMusicManager,
    private val diskUtility: DiskUtility,
) : ReproductionListRepository {

    /**
     * Copies the playlist's tracks into a new list, or returns an empty list when there is no
     * playlist. The list is new, but it holds the same track objects the player uses.
     */
    override fun getCurrentReproductionList(): MutableList<TrackVO> {
        val list = arrayListOf<TrackVO>()
        playerMusicManager.playlist?.let {
            for (track in it.getTrackList()) {
                list.add(track)
                if (track.isPredictive.not()) {
                    track.setPredictive(false)
                }
            }
        }
        return list
    }

    override fun isPodcastPlaying(): Boolean {
        // Control type 4 is the podcast player
        return PlayerMusicManager.ourInstance !== null
                && playerMusicManager.controls !== null
                && playerMusicManager.controls!!.getControlType() == 4
    }

    override fun isPredictivePlaylist(): Boolean {
        // Playlist type 91 is the predictive playlist
        return playerMusicManager.controls is PlaylistControls && playerMusicManager.playlist != null && playerMusicManager.playlist.playlistType == 91
    }

    /**
     * The cast throws ClassCastException unless the current controls are PodcastControls, so call
     * this only while a podcast is active.
     */
    override fun getCurrentPodcast(): Podcast {
        return (playerMusicManager.controls as PodcastControls).podcast
    }

    override fun playPodcastFromPosition(podcast: Podcast, position: Int) {
        playerMusicManager.playByPositionPodcast(podcast, position)
    }

    override fun removeFromPositions(positions: List<Int>) {
        playerMusicManager.removedFromPosition(positions)
    }

    override fun getAutoPlayStatus(context: Context): Boolean =
        diskUtility.getValueDataStorage(context, "autoplay", true)


    /**
     * Writes under the same key that getAutoPlayStatus reads. It stores only the preference, while
     * setPlayerAutoPlay changes the running player.
     */
    override fun setAutoPlayStatus(context: Context, status: Boolean) =
        diskUtility.setValueDataStorage(context, "autoplay", status)

    override fun getReproductionListPosition(): Int {
        return playerMusicManager.position
    }

    override fun isLastSong(): Boolean {
        return if (playerMusicManager.controls !== null) {
            playerMusicManager.controls!!.isLastItem
        } else {
            false
        }
    }

    override fun moveMedia(from: Int, to: Int) {
        playerMusicManager.movedItemFromPosition(from, to)
    }

    override fun playFromPosition(position: Int) {
        playerMusicManager.playByPosition(position)
    }

    override fun releasePlayer() {
        playerMusicManager.release()
    }

    override fun setPlayerAutoPlay(value: Boolean) {
        playerMusicManager.changeStatusAutoplay(value)
    }

    override fun stop() {
        playerMusicManager.stop()
    }
}
