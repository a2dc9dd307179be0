/*
 * Backs a player queue screen by keeping the queue view config as Compose state and passing each
 * queue action (clicks, moves, removals, key changes) to PlayerQueueUseCase. Call
 * initializeViewModel first: it loads upsell texts for non-premium accounts, builds the config
 * from the use case and registers the use case as a PlayerMusicManager listener, which onCleared
 * removes again. The autoplay toggle either flips the setting and tells the use case, or, for
 * non-premium accounts, only puts snackbar data into the config until resetErrorStatus clears it.
 */
package com.fenrofen.presentation.player.queue

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.Episode
import com.alrarix.models.TrackVO
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.di.common.DefaultDispatcher
import com.fenrofen.domain.queue.PlayerQueueUseCase
import com.fenrofen.entity.queue.Queue
import com.fenrofen.entity.queue.QueueSnackBarData
import com.fenrofen.entity.queue.QueueViewConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class PlayerQueueViewModel @Inject constructor(
    private val useCase: PlayerQueueUseCase,
    private val apaRepository: ApaMetaDataRepository,
    private val playerMusicManager: PlayerMusicManager,
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    var isFirstInitialization: MutableState<Boolean> = mutableStateOf(true)
    val queueViewConfig: MutableState<QueueViewConfig> = mutableStateOf(QueueViewConfig())
    /**
     * Read once, when the view model is built, not on each initializeViewModel call.
     */
    val errorDialogMessage: String = apaRepository.getApaText(INCOMPLETE_DATA_ADD_TO_KEY)
    /**
     * Stays empty for premium accounts; only filled by initializeViewModel, so a snackbar built
     * before that call carries empty text.
     */
    var errorMessage: String = ""
    var actionLabel: String = ""

    fun initializeViewModel(context: Context) {
        if (!isPremiumAccount()) {
            errorMessage = apaRepository.getApaText(TICKER_AP_TEXT_KEY)
            actionLabel = apaRepository.getApaText(BTN_GET_TEXT_KEY)
        }
        queueViewConfig.value = useCase.initialize(context)
        // Paired with removeListener in onCleared, so the use case stops getting player events
        // once the screen's view model is gone.
        playerMusicManager.addListener(useCase)
    }

    fun keyAddition(key: String) {
        // Runs on the injected dispatcher inside viewModelScope, so this returns before the key is
        // added and the work is cancelled with the view model.
        viewModelScope.launch(dispatcher) {
            useCase.onKeyAddition(key)
        }
    }

    fun onAutoPlaySwitched(context: Context) {
        // Non-premium users keep the current autoplay value; only the snackbar data changes and
        // the use case is not told.
        if (isPremiumAccount().not()) {
            val snackBarData = QueueSnackBarData(
                errorMessage = errorMessage,
                actionLabel = actionLabel,
            )
            val isValueChange = queueViewConfig.value.autoPlayingConfig.run {
                copy(
                    snackBarData = snackBarData
                )
            }
            queueViewConfig.value = queueViewConfig.value.copy(autoPlayingConfig = isValueChange)
        } else {
            // The new value is the inverse of the current one, e.g. enabled true gives false, and
            // that same value goes into the config and to the use case.
            val isAutoPlayingEnabledValue = queueViewConfig.value.autoPlayingConfig.run {
                !isAutoPlayingEnabled
            }
            val isValueChange = queueViewConfig.value.autoPlayingConfig.run {
                copy(
                    isAutoPlayingEnabled = isAutoPlayingEnabledValue
                )
            }
            queueViewConfig.value = queueViewConfig.value.copy(autoPlayingConfig = isValueChange)
            useCase.onAutoPlaySwitched(context, isAutoPlayingEnabledValue)
        }
    }

    override fun onCleared() {
        super.onCleared()
        useCase.onDestroyQueue()
        playerMusicManager.removeListener(useCase)
    }

    fun onTrackClick(currentPosition: Int, trackId: String) {
        useCase.onTrackClick(currentPosition, trackId)
    }

    fun resetErrorStatus() {
        // Keeps every other field and drops only the snackbar data, so the snackbar is not shown
        // again on the next recomposition.
        queueViewConfig.value = queueViewConfig.value.let { queueViewConfig ->
            queueViewConfig.copy(
                autoPlayingConfig = queueViewConfig.autoPlayingConfig.copy(
                    snackBarData = null
                )
            )
        }
    }

    fun closePlayer() {
        useCase.releasePlayer()
    }

    /**
     * Returns the use case's own state object, so the UI follows its updates directly.
     */
    fun getEpisodes(): State<List<Map<String, Episode>>> = useCase.queueEpisodes

    fun getItemKeys(): List<String> = useCase.itemKeys

    fun getPlaylist(): State<List<Map<String, TrackVO>>> = useCase.queuePlaylist

    fun getQueueType(): StateFlow<Queue> = useCase.queue

    fun isPremiumAccount(): Boolean {
        return useCase.isPremiumAccount()
    }

    fun keyRemoval(index: Int) {
        viewModelScope.launch(dispatcher) {
            useCase.onKeyRemoval(index)
        }
    }

    fun onEpisodeClick(currentPosition: Int) {
        useCase.onEpisodeClick(currentPosition)
    }

    fun onMediaMoved(from: Int?, to: Int?) {
        // A drag with either index missing is ignored without notice.
        if (from != null && to != null) useCase.onMediaMoved(from, to)
    }

    fun onMoveEpisode(from: Int, to: Int) {
        useCase.onMoveEpisode(from, to)
    }

    fun onMoveTrack(from: Int, to: Int) {
        useCase.onMoveTrack(from, to)
    }

    fun onRemoveEpisode(position: Int) {
        useCase.onRemoveEpisode(position)
    }

    fun onRemoveTrack(position: Int) {
        useCase.onRemoveTrack(position)
    }

    companion object {
        private const val BTN_GET_TEXT_KEY = "btn_get"
        private const val TICKER_AP_TEXT_KEY = "ticker_autoplay"
        /**
         * Public, unlike the other keys, so code outside the view model can use the same text key.
         */
        const val INCOMPLETE_DATA_ADD_TO_KEY = "dialog_incomplete_add_playlist"
    }
}
