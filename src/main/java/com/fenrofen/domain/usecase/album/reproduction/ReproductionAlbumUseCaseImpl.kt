/*
 * Starts album playback in the player from one of several entry points: play all, shuffle, a deep
 * link, a chosen position or a phonogram id. Each entry point builds a PlaylistVO with entity type
 * "album" from the album's track list, sets the shuffle status where needed and hands it to
 * PlayerMusicManagerUseCase. After playback starts, each one records a play attribution through
 * LinkFireUseCase, using texts looked up in ApaMetaDataRepository.
 */
package com.fenrofen.domain.usecase.album.reproduction

import android.content.Context

import com.alrarix.models.AlbumVO
import com.alrarix.models.PlaylistVO
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.album.reproduction.ReproductionAlbumUseCase
import com.fenrofen.domain.usecase.common.LinkFireUseCase
import com.fenrofen.domain.usecase.common.UtilUseCase
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase

import dagger.hilt.android.qualifiers.ApplicationContext

import kotlinx.coroutines.runBlocking

class ReproductionAlbumUseCaseImpl(
    @ApplicationContext private val context: Context,
    private val playerMusicManagerUseCase: PlayerMusicManagerUseCase,
    private val utilUseCase: UtilUseCase,
    private var linkFireUseCase: LinkFireUseCase,
    private val apaMetaDataRepository: ApaMetaDataRepository,
) : ReproductionAlbumUseCase {


    /**
     * Matches the deep-link id against each track's phonogramId turned into a string, and returns
     * that track's index in the list. It falls back to 0 when the id or album is null, the list is
     * empty, or nothing matches. For example, id "42" with tracks whose ids are 7, 42 and 9 gives
     * 1.
     */
    private fun getPhonogramPosition(deepLinkPhonogramId: String?, album: AlbumVO?): Int {
        if (deepLinkPhonogramId != null && album != null) {
            val trackList = album.trackList
            if (!trackList.isNullOrEmpty()) {
                for (track in trackList) {
                    if (deepLinkPhonogramId == "${track.phonogramId}") {
                        return trackList.indexOf(track)
                    }
                }
            }
        }

        return 0
    }

    override fun isAlreadyPlayingThisList(albumId: String): Boolean {
        return playerMusicManagerUseCase.isAlreadyPlayingThisList(albumId)
    }

    /**
     * The track list and the origin list get two separate copies, so changing one does not change
     * the other. The shuffle status is set before playPlaylist, so the player starts in the chosen
     * mode.
     */
    private fun play(isShuffle: Boolean, album: AlbumVO) {
        val playlist = PlaylistVO()
        playlist.position = 0
        playlist.setEntityType("album")
        playlist.setTrackList(album.trackList.toMutableList())
        playlist.setOriginTrackList(album.trackList.toMutableList())
        playerMusicManagerUseCase.setShuffleStatus(if (isShuffle) 1 else 0)
        playerMusicManagerUseCase.playPlaylist(playlist)
    }

    /**
     * In preview, a request for the list that is already playing is ignored. Otherwise the
     * isPreview() result is used as the shuffle flag, so preview plays shuffled and normal mode
     * plays in order.
     */
    override fun playAll(album: AlbumVO) {
        if (utilUseCase.isPreview() && isAlreadyPlayingThisList(album.id))
            return

        play(utilUseCase.isPreview(), album)
        saveAlbumAttributions(
            actionKey = "linkfire_action_play",
            album = album
        )
    }

    /**
     * Always plays shuffled, but skips the call in preview if this list is already playing.
     */
    override fun playShuffle(album: AlbumVO) {
        if (utilUseCase.isPreview() && isAlreadyPlayingThisList(album.id))
            return

        play(true, album)
        saveAlbumAttributions(
            actionKey = "linkfire_action_play",
            album = album
        )
    }

    /**
     * A null album does nothing. There is no already-playing check here, and shuffle again follows
     * isPreview().
     */
    override fun playFromDeepLinkShuffle(album: AlbumVO?) {
        album?.let {
            play(utilUseCase.isPreview(), album = it)
            saveAlbumAttributions(
                actionKey = "linkfire_action_play",
                album = it
            )
        }
    }

    override fun playFromPosition(position: Int, shuffleFromPosition: Boolean, album: AlbumVO) {
        val entityType = "album"
        val playlist = PlaylistVO()
        playlist.position = position
        playlist.setEntityType(entityType)
        playlist.setTrackList(album.trackList.toMutableList())
        playlist.setOriginTrackList(album.trackList.toMutableList())
        // The shuffle branch leaves the shuffle status to playShuffleFromCurrentPosition. The
        // plain branch forces status 0, so an earlier shuffle does not carry over.
        if (shuffleFromPosition) {
            playerMusicManagerUseCase.playShuffleFromCurrentPosition(playlist)
        } else {
            playerMusicManagerUseCase.setShuffleStatus(0) // it is possible that the list has not been shuffled.
            playerMusicManagerUseCase.playPlaylist(playlist)
        }

        saveAlbumAttributions(
            actionKey = "linkfire_action_play",
            album = album
        )
    }

    override fun playFromPhonogramId(deepLinkPhonogramId: String, album: AlbumVO?) {
        // An empty id or a null album plays nothing. An unmatched id starts from position 0,
        // unshuffled.
        if (deepLinkPhonogramId.isNotEmpty() && album != null) {
            // Get song track in track list
            val phonogramPosition = getPhonogramPosition(deepLinkPhonogramId, album)
            playFromPosition(position = phonogramPosition, shuffleFromPosition = false, album = album)
        }
    }

    override fun canPlayFirstFree(phonogramId: Int, saveTimestamp: Boolean): Boolean =
        playerMusicManagerUseCase.canPlayFirstFree(
            phonogramId,
            saveTimestamp
        )

    override fun getCurrentPhonogramPlaying(): Int = playerMusicManagerUseCase.currentMediaInfo()

    /**
     * runBlocking blocks the calling thread until saveAttributions returns. If this runs on the
     * main thread, the UI waits for it.
     */
    private fun saveAlbumAttributions(actionKey: String, album: AlbumVO) {
        val resource =
            apaMetaDataRepository.getApaText("linkfire_type_album")
        val action = apaMetaDataRepository.getApaText(actionKey)
        runBlocking {
            linkFireUseCase.saveAttributions(
                id = album.albumId,
                name = album.albumName,
                type = resource,
                action = action,
                context = context
            )
        }
    }

}
