/*
 * Turns playlist-screen actions into calls on the player manager. The playback methods take a
 * nullable cloned playlist and set its start position on it. They then set the shuffle status to 1
 * or 0 where needed and hand the clone to the player. A null clone makes them do nothing. The
 * remaining methods pass their queries straight to the player manager.
 */
package com.fenrofen.domain.usecase.reproductionplaylist

import com.alrarix.models.PlaylistVO
import com.fenrofen.domain.reproductionplaylist.ReproductionPlayListUseCase
import com.fenrofen.domain.usecase.common.UtilUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase

import javax.inject.Inject

class ReproductionPlayListUseCaseImpl @Inject constructor(
    private val playerMusicManagerUseCase: PlayerMusicManagerUseCase,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase,
    private val utilUseCase: UtilUseCase
) : ReproductionPlayListUseCase {
    override fun isAlreadyPlayingThisList(playlistId: String): Boolean {
        return playerMusicManagerUseCase.isAlreadyPlayingThisList(playlistId)
    }

    /**
     * The position is written onto the clone before the player receives it. When
     * shuffleFromPosition is true the shuffle status is left as it is. Otherwise it is forced to 0
     * before normal playback.
     */
    override fun playFromPosition(position: Int, shuffleFromPosition: Boolean, clonePlayList: PlaylistVO?) {
        clonePlayList?.let {
            it.setPosition(position)
            if (shuffleFromPosition){
                playerMusicManagerUseCase.playShuffleFromCurrentPosition(it)
            }else{
                playerMusicManagerUseCase.setShuffleStatus(0)
                playerMusicManagerUseCase.playPlaylist(it)
            }
        }
    }

    override fun playShuffleClick(playlistVO: PlaylistVO, playlistId: String, clonePlayList: PlaylistVO?) {
        // This plays shuffled unless preview mode is on and this list is already playing. In that
        // case the click is ignored. playlistVO is not read here.
        if(utilUseCase.isPreview().not() || isAlreadyPlayingThisList(playlistId).not()){
            play(true, clonePlayList)
        }
    }

    override fun canPlayFirstFree(phonogramId: Int, saveTimestamp: Boolean): Boolean {
        return playerMusicManagerUseCase.canPlayFirstFree(phonogramId, saveTimestamp)
    }

    override fun getCurrentPhonogramPlaying(): Int {
        return playerMusicManagerUseCase.currentMediaInfo()
    }

    override fun playWithoutShuffleClick(clonePlayList: PlaylistVO?) {
        play(false, clonePlayList)
    }

    /**
     * Both click handlers use this method, so either click restarts from position 0. The shuffle
     * status is set before playPlaylist, so playback starts in the chosen mode.
     */
    private fun play(shuffle : Boolean, clonePlayList: PlaylistVO?) {
        clonePlayList?.let {
            it.setPosition(0)
            playerMusicManagerUseCase.setShuffleStatus(if (shuffle) 1 else 0)
            playerMusicManagerUseCase.playPlaylist(it)
        }
    }
}
