/*
 * Contract for starting album playback from a deep-linked phonogram, a deep-link shuffle, a list
 * position, the whole album or a shuffle.
 */
package com.fenrofen.domain.album.reproduction

import com.alrarix.models.AlbumVO

interface ReproductionAlbumUseCase {

    /**
     * album is nullable here and in playFromDeepLinkShuffle, but the other play methods require
     * it.
     */
    fun playFromPhonogramId(deepLinkPhonogramId: String, album: AlbumVO?)
    fun playFromDeepLinkShuffle(album: AlbumVO?)
    fun playFromPosition(position: Int, shuffleFromPosition: Boolean, album: AlbumVO)
    fun playAll(album: AlbumVO)
    fun playShuffle(album: AlbumVO)
    fun isAlreadyPlayingThisList(albumId: String): Boolean
    fun canPlayFirstFree(phonogramId: Int, saveTimestamp: Boolean): Boolean
    fun getCurrentPhonogramPlaying(): Int
}
