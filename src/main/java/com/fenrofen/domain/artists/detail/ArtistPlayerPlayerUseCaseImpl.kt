/*
 * Starts artist playback through PlayerMusicManager. It sets shuffleStatus to 0 for ordered play
 * and to 1 for shuffle before handing over the playlist. Preview play first runs the BaseModel
 * free-play check, then either shuffles from the current position or falls back to a full shuffle.
 */
package com.fenrofen.domain.artists.detail

import android.content.Context

import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.PlaylistVO
import com.alrarix.mvp.models.BaseModel

class ArtistPlayerPlayerUseCaseImpl(
    val playerMusicManager: PlayerMusicManager,
    val context: Context
): BaseModel(context), ArtistPlayerUseCase {

    override fun play(playlist: PlaylistVO) {
        playerMusicManager.shuffleStatus = 0
        playerMusicManager.playPlaylist(playlist)
    }

    /**
     * This uses the PlayerMusicManager singleton, not the injected field. The flag is set before
     * playPlaylist so the playlist starts in shuffle mode.
     */
    override fun playShuffle(playlist: PlaylistVO) {
        PlayerMusicManager.getInstance().shuffleStatus = 1

        PlayerMusicManager.getInstance().playPlaylist(playlist)
    }

    /**
     * Returns true when the free play was allowed, with its timestamp saved, and false when
     * playback fell back to playShuffle.
     */
    override fun playPreview(playlist: PlaylistVO, phonogramId: Int):Boolean {
        return if (couldPlayFirstFree(phonogramId, true)) {
            playerMusicManager.playShuffleFromCurrentPosition(playlist)

            true
        } else {
            playShuffle(playlist)

            false
        }
    }

    override fun couldPlayFirstFree(phonogramId: Int, saveTimestamp: Boolean): Boolean {
        return canPlayFirstFree(phonogramId, saveTimestamp)
    }

    override fun playRadioPredictive(artistId: String) {
        playerMusicManager.playRadioPredictive(artistId)
    }


}
