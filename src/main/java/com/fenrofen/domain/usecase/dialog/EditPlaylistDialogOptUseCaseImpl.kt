/*
 * Routes a dialog's add-to-queue actions for a playlist to the shared music player and holds an
 * error text that the dialog observes. A playlist that already carries a valid track list is
 * played as a fresh clone when the player has no controls, or else queued. Otherwise its tracks
 * are fetched on the injected dispatcher through a callback bridged into a suspend call, and then
 * queued. Add-next first checks the user's stored data and, when it is incomplete, publishes a
 * keyed text instead of touching the player.
 */
package com.fenrofen.domain.usecase.dialog

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO
import com.alrarix.repository.PlaylistsRepository
import com.alrarix.repository.interfaces.PlaylistDataRepository
import com.alrarix.utils.UserUtils
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.di.common.MainDispatcher
import com.fenrofen.domain.dialog.EditPlaylistDialogOptUseCase
import com.fenrofen.domain.usecase.common.UtilUseCase
import com.fenrofen.utils.isValidList

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class EditPlaylistDialogOptUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository,
    private val playlistsRepository: PlaylistsRepository,
    private val utilUseCase: UtilUseCase,
    @MainDispatcher private val dispatcher: CoroutineDispatcher
) : EditPlaylistDialogOptUseCase {

    /**
     * Only ever written with texts fetched from apaRepository by key, and resetErrorMessage
     * restores its initial value.
     */
    private val _errorMessage = MutableStateFlow("")

    /**
     * Defaults to the player singleton. It is a var so the test constructor can swap in another
     * manager after the primary constructor has run.
     */
    private var playerMusicManager: PlayerMusicManager = PlayerMusicManager.getInstance()

    // region private functions

    /**
     * clone the playlist and play it
     */
    private fun cloneAndPlay(playlist: PlaylistVO) {
        // The flag is true only when entityType equals "favorite_list" exactly, so any other type
        // or casing is cloned as a plain playlist.
        val cloned = utilUseCase.clonePlaylistForFreshPlay(
            playlist,
            "favorite_list" == playlist.entityType
        )
        playerMusicManager.playPlaylist(cloned)
    }

    /**
     * request tracks list in coroutine suspension; null when the request fails or returns no
     * playlist
     */
    private suspend fun requestTracks(playlist: PlaylistVO): List<TrackVO>? = suspendCoroutine { continuation ->
        playlistsRepository.getTracksByPlaylistId(playlist, object : PlaylistDataRepository.OnPlaylistCallback {
            // Whichever callback fires resumes the suspended caller once. A failure and a playlist
            // without tracks both end as null, which callers treat as nothing to add.
            override fun onError(response: Throwable?) = continuation.resume(null)

            override fun onSuccessPlaylist(playlist: PlaylistVO?) {
                continuation.resume(playlist?.trackList)
            }
        })
    }

    // end region private functions

    // region interface implementation
    // base controls are not allowed while the current media type is 1, 2 or 3
    override fun isBaseControlsAllowed() =
        playerMusicManager.currentMediaInfo?.let { mediaInfo ->
            when (mediaInfo.mediaType) {
                // Example: mediaType 2 maps to true, and the outer let turns that into false. With
                // no currentMediaInfo the chain yields null, and null != true makes controls
                // allowed.
                3,
                1,
                2 -> true
                else -> false
            }
        }.let { it != true }

    override fun onAddLastPlaylist(context: Context, playlist: PlaylistVO) {
        if (playlist.trackList.isValidList()) {
            // With no player controls the list is played as a fresh clone instead of being
            // appended.
            if (playerMusicManager.controls == null)
                cloneAndPlay(playlist)
            else
                playerMusicManager.addLast(playlist.trackList)
        } else
            CoroutineScope(dispatcher).launch {
                // After a fetch the tracks are only appended, with no clone-and-play branch, and a
                // null result adds nothing.
                requestTracks(playlist)?.also { tracks ->
                    playerMusicManager.addLast(tracks)
                }
            }
    }

    /**
     * Returns the completeness check itself, known before any track fetch finishes, so the caller
     * learns at once whether the add was refused.
     */
    override fun onAddNextPlaylist(context: Context, playlist: PlaylistVO) =
        (UserUtils.userHasCompleteData(context)).also { isCompleteUserData ->
            if (isCompleteUserData) {
                if (playlist.trackList.isValidList()) {
                    if (playerMusicManager.controls == null)
                        cloneAndPlay(playlist)
                    else
                        playerMusicManager.addNext(playlist.trackList)
                } else
                    CoroutineScope(dispatcher).launch {
                        requestTracks(playlist)?.also { tracks ->
                            playerMusicManager.addNext(tracks)
                        }
                    }
            } else
                _errorMessage.value = apaRepository.getApaText(INCOMPLETE_USER_DATA_KEY)
        }

    /**
     * Exposed as the read-only type. As a StateFlow it skips a value equal to the current one, so
     * the same text set twice reaches collectors once unless resetErrorMessage runs in between.
     */
    override fun getErrorMessage(): StateFlow<String> = _errorMessage

    override fun resetErrorMessage() {
        this._errorMessage.value = ""
    }

    override fun setErrorMessage() {
        this._errorMessage.value = apaRepository.getApaText(INCOMPLETE_DATA_KEY)
    }

    // end region interface implementation

    // region for testing
    /**
     * used for mocking
     */
    @VisibleForTesting
    constructor(
        apaRepository: ApaMetaDataRepository,
        playerMusicManager: PlayerMusicManager,
        playlistsRepository: PlaylistsRepository,
        utilUseCase: UtilUseCase,
        dispatcher: CoroutineDispatcher
    ) : this(apaRepository, playlistsRepository, utilUseCase, dispatcher) {
        this.playerMusicManager = playerMusicManager
    }
    // end region for testing

    companion object {
        @VisibleForTesting
        const val INCOMPLETE_USER_DATA_KEY = "dialog_incomplete_add_playlist"
        @VisibleForTesting
        const val INCOMPLETE_DATA_KEY = "texto_principal"
    }
}
