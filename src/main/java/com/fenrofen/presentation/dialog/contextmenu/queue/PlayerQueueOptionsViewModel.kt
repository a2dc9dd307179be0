/*
 * Drives the queue options context menu: initializeViewModel reads the player's shuffle flag and
 * decides which menu entries to show, storing both in Compose state that the two getters expose.
 * It must run before getQueueContextMenuConfig or getShuffleStatus, or they return false and a
 * default config. onShuffleClick toggles shuffle on the player manager and mirrors it into that
 * state. The fields property reads the localized labels from the repository.
 */
package com.fenrofen.presentation.dialog.contextmenu.queue

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.playermanager.controls.PlaylistControls
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.usecase.common.UtilUseCase
import com.fenrofen.entity.queue.PlayerQueueDialogFields
import com.fenrofen.entity.queue.QueueContextMenuConfig
import com.draralor.imk.model.MySubscription
import com.draralor.imk.services.Connectivity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PlayerQueueOptionsViewModel @Inject constructor(
    private val apaRepository: ApaMetaDataRepository,
    private val playerMusicManager: PlayerMusicManager,
    private val utilUseCase: UtilUseCase
) : ViewModel() {
    /**
     * Mirrors the player's shuffle flag as Compose state; only initializeViewModel and
     * onShuffleClick change it.
     */
    private val _shuffleStatus = mutableStateOf(false)
    private val _queueContextMenuConfig = mutableStateOf(
        QueueContextMenuConfig()
    )

    companion object {
        private const val DELETE_ALL_TEXT_KEY = "title_clear_all"
        private const val SHUFFLE_TEXT_KEY = "text_shuffle"
    }

    fun initializeViewModel(context: Context) {
        _shuffleStatus.value = playerMusicManager.isShuffle()
        // Podcasts hide both shuffle and add-to-playlist, whatever the subscription or
        // connectivity.
        if (playerMusicManager.isPlayingPodcast()) {
            _queueContextMenuConfig.value = QueueContextMenuConfig(
                isShuffleVisible = false,
                isAddToPlaylistVisible = false
            )
        } else {
            _queueContextMenuConfig.value = QueueContextMenuConfig(
                isShuffleVisible = showShuffleRules(context),
                isAddToPlaylistVisible = !Connectivity.isOfflineMode(context)
            )
        }
    }

    /**
     * Hides shuffle in preview subscriptions and for predictive playlists under PlaylistControls,
     * and shows it for any other controls type; e.g. not preview, PlaylistControls, predictive
     * playlist gives false.
     */
    private fun showShuffleRules(context: Context): Boolean {
        return if (MySubscription.isPreview(context)) {
            false
        } else {
            if (playerMusicManager.controls is PlaylistControls) {
                !isPlaylistPredictive()
            } else {
                true
            }
        }
    }

    fun onShuffleClick() {
        // Uses the same playlist guard as showShuffleRules, so a click while a predictive playlist
        // is loaded leaves shuffle unchanged; the preview subscription is not rechecked here.
        if (playerMusicManager.controls !is PlaylistControls || !isPlaylistPredictive()) {
            // Reads the manager's current flag rather than the cached state, so the toggle stays
            // correct if shuffle was changed elsewhere.
            val shuffle = !playerMusicManager.isShuffle
            playerMusicManager.isShuffle = shuffle
            _shuffleStatus.value = shuffle
        }
    }

    fun userHasCompleteData(context: Context): Boolean {
        return utilUseCase.userHasCompleteData(context)
    }

    // Playlist type 91 marks a predictive playlist
    private fun isPlaylistPredictive(): Boolean {
        // A null playlist counts as not predictive, so shuffle stays available.
        return playerMusicManager.playlist != null &&
                playerMusicManager.playlist.playlistType == 91
    }

    /**
     * A computed getter, so each access does three repository lookups and nothing is cached;
     * labels go in the order clear-all, add-to-playlist, shuffle.
     */
    val fields: PlayerQueueDialogFields
        get() {
            val deleteAllText = apaRepository.getApaText(DELETE_ALL_TEXT_KEY)
            val addToPlaylistText = apaRepository.getApaText("title_alert_add_playlist")
            val shuffleText = apaRepository.getApaText(SHUFFLE_TEXT_KEY)
            return PlayerQueueDialogFields(deleteAllText, addToPlaylistText, shuffleText)
        }

    fun getQueueContextMenuConfig(): QueueContextMenuConfig = _queueContextMenuConfig.value

    fun getShuffleStatus(): Boolean = _shuffleStatus.value
}
