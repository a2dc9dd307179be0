/*
 * Declares playlist playback actions (shuffled, in order, or from a position) plus queries on the
 * current phonogram and the list being played.
 */
package com.fenrofen.domain.reproductionplaylist

import com.alrarix.models.PlaylistVO

interface ReproductionPlayListUseCase {

    fun playShuffleClick(playlistVO: PlaylistVO, playlistId: String, clonePlayList: PlaylistVO?)

    /**
     * Takes only the optional clone, unlike playShuffleClick, which also receives the playlist and
     * its id.
     */
    fun playWithoutShuffleClick(clonePlayList: PlaylistVO?)

    fun playFromPosition(position: Int, shuffleFromPosition: Boolean, clonePlayList: PlaylistVO?)

    fun getCurrentPhonogramPlaying(): Int

    fun canPlayFirstFree(phonogramId: Int, saveTimestamp: Boolean): Boolean

    fun isAlreadyPlayingThisList(playlistId: String): Boolean


}
