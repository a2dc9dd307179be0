/*
 * Holds the UI state of a media player screen and turns the player's callbacks and the user's taps
 * into that state. initListener registers this object on the event bus, awaits PreloadData and
 * then collects the player listener flow into PlayerCallbackCollector. initListChanges feeds list
 * and button changes into ListChangesCollector. Both collectors are handed this view model and
 * reach the internal members: fncListChange, fncMediaButtonInteraction, funPlayerStateChange and
 * updateMediaInfo. Taps go to the icon, progress and timer use cases, and one-shot screen actions
 * leave through two channels. initListener must run before any tap that logs analytics, and
 * removeListener undoes the bus registration.
 */
package com.fenrofen.presentation.player

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrarix.events.FavoriteEvent
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.Episode
import com.alrarix.models.TrackVO
import com.alrarix.models.util.PlayerActionEnum
import com.alrarix.playermanager.controls.PlaylistControls
import com.alrarix.playermanager.interfaces.MediaInfo
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.di.common.MainDispatcher
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseCallback
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseError
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseListChangeImpl
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseMediaIcon
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseMetadata
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCasePreloadData
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseProgress
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseSpeed
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseTimer
import com.fenrofen.entity.player.CastInteraction
import com.fenrofen.entity.player.CastType
import com.fenrofen.entity.player.ErrorPlayerInteraction
import com.fenrofen.entity.player.MediaButtonInteraction
import com.fenrofen.entity.player.OpenDialog
import com.fenrofen.entity.player.PlayButtonInteraction
import com.fenrofen.entity.player.PlayerInteraction
import com.fenrofen.entity.player.PlayerUIException
import com.fenrofen.entity.player.ProgressPlayer
import com.fenrofen.entity.player.RepeatButtonInteraction
import com.fenrofen.entity.player.ResetPagerException
import com.fenrofen.entity.player.ShuffleMediaButtonInteraction
import com.fenrofen.entity.player.SpeedMediaButton
import com.fenrofen.entity.player.TimerButtonInteraction
import com.fenrofen.entity.player.TimerSelected
import com.draralor.imk.analitcs.PlayerAnalitycs
import com.draralor.imk.application.MyApplication
import com.draralor.imk.events.BusProvider
import com.draralor.imk.events.FavoriteMediaInfoEvent
import com.draralor.imk.events.StartPlay
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Receives the player manager, the use cases, the image repository and two dispatchers. Background
 * jobs run on dispatcher; only disableCastBuild uses mainDispatcher.
 */
@HiltViewModel
class PlayerViewModel @Inject constructor(
    private val pm: PlayerMusicManager,
    val useCaseSpeed: PlayerMusicManagerUseCaseSpeed,
    val useCaseTimer: PlayerMusicManagerUseCaseTimer,
    val useCaseMetadata: PlayerMusicManagerUseCaseMetadata,
    private val useCaseIcon: PlayerMusicManagerUseCaseMediaIcon,
    private val useCaseProgress: PlayerMusicManagerUseCaseProgress,
    internal val useCasePreloadData: PlayerMusicManagerUseCasePreloadData,
    internal val useCaseListChange: PlayerMusicManagerUseCaseListChangeImpl,
    internal val useCaseError: PlayerMusicManagerUseCaseError,
    private val useCasePlayerListener: PlayerMusicManagerUseCaseCallback,
    val imageManagerRepo: ImageManagerRepository,
    @IODispatcher
    private val dispatcher: CoroutineDispatcher,
    @MainDispatcher
    private val mainDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Every constant is handled in onClickMediaItem, so its when has no else branch; a new
     * constant needs a new branch there.
     */
    enum class ClickEvent {
        CLICK_PLAY_PAUSE,
        CLICK_NEXT,
        CLICK_PREVIOUS,
        CLICK_REPEAT,
        CLICK_SHUFFLE,
        CLICK_FAVORITE,
        CLICK_SPEED,
        CLICK_PREVIOUS_INTERVAL,
        CLICK_NEXT_INTERVAL,
        CLICK_TIMER
    }

    /**
     * Each constant is handled in onClickInteraction.
     */
    enum class InteractEvent {
        CLICK_TOOLBAR_TEXT,
        CLICK_FIRST_LINE,
        CLICK_SECOND_LINE,
        CLICK_SHARE,
        CLICK_CAST,
        CLICK_MORE
    }

    /**
     * Seeded from pm.position on first access, then set again from pm.position in fncListChange
     * and updateMediaInfo.
     */
    private val _positionItemList: MutableStateFlow<Int> by lazy {
        MutableStateFlow(pm.position)
    }
    val positionItemList: StateFlow<Int>
        get() = _positionItemList

    /**
     * Click handlers read this as the current item and pass its value, which may be null, straight
     * to the use cases and interactions.
     */
    internal val _mediaItem: MutableStateFlow<MediaInfo?> by lazy {
        MediaItemStateFlow()
    }

    val mediaItem: StateFlow<MediaInfo?>
        get() = _mediaItem
    /**
     * Set only in initListener; any tap that logs an action before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var playerAnalytics: PlayerAnalitycs

    /**
     * These two jobs keep requests from overlapping: a new request is launched only when the field
     * is null or its job has finished, and taps made meanwhile are dropped.
     */
    private var jobPagerChange: Job? = null
    private var jobNextButton: Job? = null
    private val _listMediaItem: MutableStateFlow<List<MediaInfo>> by lazy {
        ListMediaItemStateFlow()
    }

    /**
     * Set through changeDragPosition.
     */
    var pendingDraggedPosition: Boolean = false

    /**
     * Last pager index recorded by saveLastPosition; fncListChange resets it to 0 when the list
     * shrinks.
     */
    var lastPageUpdate = 0

    val listMediaItem: StateFlow<List<MediaInfo>>
        get() = _listMediaItem

    /**
     * Channel() with no capacity is a rendezvous channel: send suspends until a collector takes
     * the element, and with receiveAsFlow each element goes to only one collector.
     */
    internal val _playerErrorInteraction: Channel<ErrorPlayerInteraction> =
        Channel<ErrorPlayerInteraction>()
    val playerErrorInteraction: Flow<ErrorPlayerInteraction> =
        _playerErrorInteraction.receiveAsFlow()

    /**
     * Because the channel is rendezvous, each trySend here succeeds only if a collector is already
     * waiting; otherwise the interaction is dropped rather than queued.
     */
    internal val _playerInteraction: Channel<PlayerInteraction> =
        Channel<PlayerInteraction>()
    val playerInteraction: Flow<PlayerInteraction> = _playerInteraction.receiveAsFlow()

    /**
     * -1 while there is no list; otherwise holds the type passed to fncListChange.
     * enableCastStreaming acts only when it is 4.
     */
    val playerControl: MutableState<Int> =
        mutableStateOf(-1)
    /**
     * replay = 1, so a collector that subscribes late still gets the last play-button state.
     */
    private val _iconPlay =
        MutableSharedFlow<PlayButtonInteraction>(replay = 1)
    val iconPlay: SharedFlow<PlayButtonInteraction> = _iconPlay.asSharedFlow()
    val iconRepeat: MutableState<RepeatButtonInteraction> =
        mutableStateOf(RepeatButtonInteraction.RepeatOff)

    val iconShuffle: MutableState<ShuffleMediaButtonInteraction> =
        mutableStateOf(ShuffleMediaButtonInteraction.Deselected)

    val iconPrevious: MutableState<MediaButtonInteraction> =
        mutableStateOf(MediaButtonInteraction.Deselected)

    val iconFavorite: MutableState<MediaButtonInteraction> =
        mutableStateOf(MediaButtonInteraction.Deselected)

    /**
     * Starts at the default speed, deselected, until code 490 or 491 arrives.
     */
    val iconSpeed: MutableState<SpeedMediaButton> =
        mutableStateOf(SpeedMediaButton(useCaseSpeed.getDefault(), MediaButtonInteraction.Deselected))

    val iconTimer: MutableState<TimerButtonInteraction> =
        mutableStateOf(TimerButtonInteraction.Deselected)

    val seekProgressBar: MutableState<Boolean> =
        mutableStateOf(true)

    val showMore: MutableState<Boolean> =
        mutableStateOf(true)

    val showShare: MutableState<Boolean> =
        mutableStateOf(true)

    val showQueue: MutableState<Boolean> =
        mutableStateOf(true)

    val castIcon: MutableState<CastType> =
        mutableStateOf(CastType.DISCONNECTED)

    /**
     * Flipped false and then true by resetPagerFree.
     */
    val resetPagerFreeUser: MutableState<Boolean> =
        mutableStateOf(false)

    internal val _progressPlayer: MutableState<ProgressPlayer> =
        mutableStateOf(ProgressPlayer())
    val progressPlayer: MutableState<ProgressPlayer>
        get() = _progressPlayer

    /**
     * Cleared while the slider is dragged and set again when the drag ends.
     */
    internal var enableProgress: Boolean = true

    /**
     * A null or empty list hides the player and sets playerControl to -1. Otherwise the progress
     * and the timer are refreshed, then playerControl, the list and the position are published, in
     * that order, before ShowPlayer.
     */
    internal suspend fun fncListChange(list: List<MediaInfo>?, type: Int, shuffle: Boolean) {
        if (list.isNullOrEmpty()) {
            playerControl.value = -1
            _listMediaItem.emit(emptyList())
            _playerInteraction.send(PlayerInteraction.HidePlayer)
        } else {
            // A shorter list resets lastPageUpdate, e.g. 10 items replaced by 7 gives 0.
            if (list.size < _listMediaItem.value.size) {
                saveLastPosition(0)
            }
            // Progress refresh: PlaylistControls keeps the current progress, but only when the
            // playlist isn't predictive and shuffle is off. Any other controls show the duration
            // at 0. Null controls change nothing.
            if (pm.controls != null) {
                if (pm.controls is PlaylistControls) {
                    if (!pm.isPlaylistPredictive) {
                        if (!shuffle) {
                            updateProgressUI(pm.currentMediaInfo?.duration ?: 0L, pm.currentProgress)
                        }
                    }
                } else {
                    updateProgressUI(pm.currentMediaInfo?.duration ?: 0L, 0)
                }
            }

            // Unless type is 4 or pm.timerStatus is 10, the timer is reset with three interactions
            // 50 ms apart. Each suspending send waits for a collector before the next step.
            if (type != 4 && pm.timerStatus != 10) {
                _playerInteraction.send(PlayerInteraction.None)
                delay(50)
                _playerInteraction.send(PlayerInteraction.AlarmManager(TimerSelected.None))
                delay(50)
                // TimerOff deletes the saved time, updates the player status and sends
                // AlarmManager(TimerOff).
                updateTimer(context = MyApplication.getAppContext(), TimerSelected.TimerOff(useCaseTimer.getTimerOff()))
            }
            playerControl.value = type
            _listMediaItem.emit(list.toMutableList())
            _positionItemList.emit(pm.position )
            _playerInteraction.send(PlayerInteraction.ShowPlayer)
        }
    }

    // Maps the player's button state codes to the button UI states
    internal fun fncMediaButtonInteraction(state: Int) {
        // Unknown codes fall into the empty else and change nothing. Code 12 changes no icon and
        // only deletes the saved timer time.
        when (state) {
            0 -> {
                // Once 205 has set FreeUser, codes 0 and 1 no longer move the shuffle icon; only
                // 201 or 203 replace it.
                if (iconShuffle.value != ShuffleMediaButtonInteraction.FreeUser)
                    iconShuffle.value = ShuffleMediaButtonInteraction.Deselected
            }

            1 -> {
                if (iconShuffle.value != ShuffleMediaButtonInteraction.FreeUser)
                    iconShuffle.value = ShuffleMediaButtonInteraction.Selected
            }

            2 -> {
                // RepeatDisable (213) blocks 2, 3 and 4 in the same way; only 214 overrides it,
                // setting RepeatOne.
                if (iconRepeat.value != RepeatButtonInteraction.RepeatDisable)
                    iconRepeat.value = RepeatButtonInteraction.RepeatOff
            }

            3 -> {
                if (iconRepeat.value != RepeatButtonInteraction.RepeatDisable)
                    iconRepeat.value = RepeatButtonInteraction.RepeatOne
            }

            4 -> {
                if (iconRepeat.value != RepeatButtonInteraction.RepeatDisable)
                    iconRepeat.value = RepeatButtonInteraction.RepeatAll
            }

            // Sets Selected and then applies pm.shuffleStatus as a code, e.g. status 0 leaves it
            // Deselected and status 1 leaves it Selected.
            201 -> {
                iconShuffle.value = ShuffleMediaButtonInteraction.Selected
                fncMediaButtonInteraction(pm.shuffleStatus)
            }

            203 -> {
                iconShuffle.value = ShuffleMediaButtonInteraction.Disable
            }
            205 -> {
                iconShuffle.value = ShuffleMediaButtonInteraction.FreeUser
            }

            401 -> {
                iconTimer.value = TimerButtonInteraction.Disable
            }

            100 -> {
                iconFavorite.value = MediaButtonInteraction.Hidden
            }

            101 -> {
                // Clears Hidden first, because updateFavoriteIcon does nothing while the icon is
                // Hidden.
                iconFavorite.value = MediaButtonInteraction.Deselected
                pm.currentMediaInfo?.let { updateFavoriteIcon(it.isFavorite) }
            }

            213 -> {
                iconRepeat.value = RepeatButtonInteraction.RepeatDisable
            }

            214 -> {
                iconRepeat.value = RepeatButtonInteraction.RepeatOne
            }

            301 -> {
                iconPrevious.value = MediaButtonInteraction.Disable
            }

            302 -> {
                iconPrevious.value = MediaButtonInteraction.Deselected
            }

            490 -> {
                // 490 applies the saved speed with the button enabled; 491 shows the default speed
                // with the button disabled.
                updatePodcastSpeed()
            }

            491 -> {
                iconSpeed.value =
                    SpeedMediaButton(useCaseSpeed.getDefault(), MediaButtonInteraction.Disable)
            }

            500 -> {
                showShare.value = false
            }

            501 -> {
                showShare.value = true
            }
            600 -> {
                seekProgressBar.value = true
            }

            601 -> {
                seekProgressBar.value = false
            }

            701 -> {
                showQueue.value = true
            }
            702 -> {
                showQueue.value = false
            }

            801 -> {
                showMore.value = true
            }
            802 -> {
                showMore.value = false
            }

            // 9 and 11 show the timer as selected, 10 shows it as deselected.
            9, 11 -> {
                iconTimer.value = TimerButtonInteraction.Selected
            }

            10 -> {
                iconTimer.value = TimerButtonInteraction.Deselected
            }

            12 -> {
                val contextApp = MyApplication.getAppContext()
                useCaseTimer.deleteTimeSelected(contextApp)
            }

            else -> {
            }
        }
    }

    // Updates the play button from the player's playback state code
    internal suspend fun funPlayerStateChange(playbackState: Int) {
        // Only 3 shows Pause and 6 shows Buffering; every other code shows Play. Code 0 also moves
        // the bar back to 0 with the current duration.
        when (playbackState) {
            0 -> {
                _iconPlay.emit(PlayButtonInteraction.Play)
                updateProgressUI(pm.currentMediaInfo?.duration ?: 0L, 0L)
            }

            1, 2 -> {
                _iconPlay.emit(PlayButtonInteraction.Play)
            }

            3 -> {
                _iconPlay.emit(PlayButtonInteraction.Pause)
            }

            6 -> {
                _iconPlay.emit(PlayButtonInteraction.Buffering)
            }

            else -> {
                _iconPlay.emit(PlayButtonInteraction.Play)
            }
        }
    }

    /**
     * Sets false and then true 100 ms apart. Compose state ignores a write of an equal value, so
     * writing true while it is already true would not notify observers.
     */
    private suspend fun resetPagerFree() {
        resetPagerFreeUser.value = false
        delay(100)
        resetPagerFreeUser.value = true
    }

    /**
     * Keeps the duration and derives progress and both time labels from the slider fraction.
     */
    private fun sliderChangeValue(value: Float) {
        val progress =
            useCaseProgress.getProgressByPercentage(value, _progressPlayer.value.duration)
        _progressPlayer.value = _progressPlayer.value.copy(
            percentage = value,
            progress = progress,
            duration = _progressPlayer.value.duration,
            time_elapsed = useCaseProgress.formatTimeElapsed(progress),
            time_left = useCaseProgress.formatTimeLeft(progress, _progressPlayer.value.duration),
        )

    }

    /**
     * A Hidden icon stays Hidden; only code 101 brings it back.
     */
    private fun updateFavoriteIcon(value: Boolean) {
        if (iconFavorite.value != MediaButtonInteraction.Hidden)
            iconFavorite.value =
                if (value) MediaButtonInteraction.Selected else MediaButtonInteraction.Deselected
    }

    /**
     * Type 0 posts StartPlay with the id as Int and shows pm's progress. Type 3 must be an
     * Episode, or the cast throws. Other types update only the favourite icon and the position.
     */
    internal suspend fun updateMediaInfo(it: MediaInfo) {
        updateFavoriteIcon(it.isFavorite)
        _positionItemList.emit(pm.position)
        // Records the index just emitted, so lastPageUpdate follows the playing item.
        saveLastPosition(_positionItemList.value)
        if (it.mediaType == 0) {
            BusProvider.getInstance().post(StartPlay(it.id.toInt()))
            updateProgressUI(it.duration, pm.currentProgress)
        } else if (it.mediaType == 3) {
            val episode = it as Episode
            BusProvider.getInstance().post(StartPlay(it.id))
            // Falls back to the episode's saved position when the player reports 0. E.g. progress
            // 0, lastPosition 120000 and duration 300000 show 120000; when lastPos is not below
            // the duration the bar is left unchanged.
            val lastPos =
                if (pm.currentProgress == 0L) episode.lastPosition else pm.currentProgress
            if (episode.duration > lastPos) {
                updateProgressUI(episode.duration, lastPos)
            }
        }
    }

    /**
     * Replaces only the five progress fields and keeps the rest of ProgressPlayer.
     */
    internal fun updateProgressUI(duration: Long, currentPosition: Long) {
        _progressPlayer.value = _progressPlayer.value.copy(
            percentage = useCaseProgress.getPercentage(currentPosition, duration),
            progress = currentPosition,
            duration = duration,
            time_elapsed = useCaseProgress.formatTimeElapsed(currentPosition),
            time_left = useCaseProgress.formatTimeLeft(currentPosition, duration),
        )
    }

    /**
     * Only for playerControl 4. Enabling disables the speed (491) and the timer (401). Disabling
     * restores the speed (490) and replays pm.timerStatus as a code, e.g. 9 or 11 selects the
     * timer and 10 deselects it.
     */
    fun enableCastStreaming(enable: Boolean) {
        if (playerControl.value == 4) {
            if (enable) {
                fncMediaButtonInteraction(491)
                fncMediaButtonInteraction(401)
            } else {
                fncMediaButtonInteraction(490)
                fncMediaButtonInteraction(pm.timerStatus)
            }
        }
    }

    /**
     * Runs on the main dispatcher: closes the cast session, waits 3700 ms, resumes playback, then
     * calls function.
     */
    fun disableCastBuild(
        function: () -> Unit
    ) {
        viewModelScope.launch(mainDispatcher) {
            pm.forceCloseCast()
            delay(3700)
            pm.play()
            function.invoke()
        }
    }

    /**
     * Must run before the tap handlers, since it creates playerAnalytics. The bus registration it
     * makes is undone only by removeListener.
     */
    fun initListener(context: Context) {
        playerAnalytics = PlayerAnalitycs(context)
        BusProvider.getInstance().register(this)
        viewModelScope.launch(dispatcher) {
            // Awaited at once, so preloading finishes before any player callback is collected.
            // collect then suspends for as long as the listener flow runs or until viewModelScope
            // is cancelled.
            async {
                PreloadData(this@PlayerViewModel, context)(this)
            }.await()
            useCasePlayerListener.playerListener().collect(PlayerCallbackCollector(this@PlayerViewModel))
        }

    }

    /**
     * Each result goes out with trySend, so it is lost when no collector is waiting.
     */
    fun onClickInteraction(clickFirstLine: InteractEvent) {
        when (clickFirstLine) {
            InteractEvent.CLICK_TOOLBAR_TEXT -> {
                _playerInteraction.trySend(
                    useCaseMetadata.clickToolbar(
                        _mediaItem.value
                    )
                )

            }

            InteractEvent.CLICK_FIRST_LINE -> {
                _playerInteraction.trySend(
                    useCaseMetadata.clickFistLine(
                        _mediaItem.value
                    )
                )
            }

            InteractEvent.CLICK_SECOND_LINE -> {
                _playerInteraction.trySend(
                    useCaseMetadata.clickSecondLine(
                        _mediaItem.value
                    )
                )
            }

            InteractEvent.CLICK_SHARE -> {
                playerAnalytics.sendEventAction(PlayerActionEnum.SHARE, "")
                _playerInteraction.trySend(PlayerInteraction.ShareMediaInfo(_mediaItem.value))
            }

            InteractEvent.CLICK_CAST -> {
                playerAnalytics.sendEventAction(PlayerActionEnum.STREAMING, "")
                _playerInteraction.trySend(
                    PlayerInteraction.Cast(CastInteraction.OpenActivity)
                )
            }

            // Only a TrackVO opens the track menu, with pm.position; null or other items send
            // nothing.
            InteractEvent.CLICK_MORE -> {
                val mediaInfo = _mediaItem.value
                if (mediaInfo != null && mediaInfo is TrackVO) {
                    _playerInteraction.trySend(
                        PlayerInteraction.ShowDialog(
                            OpenDialog.TrackMenu(
                                mediaInfo,
                                pm.position
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Most controls go straight to useCaseIcon; speed and timer only request their dialogs, and
     * favourite also sends FavoriteLegacy with the current item.
     */
    fun onClickMediaItem(clickPlayPause: ClickEvent) {
        when (clickPlayPause) {
            ClickEvent.CLICK_PLAY_PAUSE -> {
                useCaseIcon.onClickPlayPause()
            }

            // A next tap while an earlier jobNext is still active is ignored.
            ClickEvent.CLICK_NEXT -> {
                if (jobNextButton == null)
                    jobNextButton = jobNext()
                else {
                    if (jobNextButton?.isActive == false)
                        jobNextButton = jobNext()
                }
            }

            ClickEvent.CLICK_FAVORITE -> {
                playerAnalytics.sendEventAction(PlayerActionEnum.FAVORITE, "")
                useCaseIcon.onClickFavorite()
                _playerInteraction.trySend((PlayerInteraction.FavoriteLegacy(_mediaItem.value)))
            }

            ClickEvent.CLICK_PREVIOUS -> {
                useCaseIcon.onClickPrevious()
            }

            ClickEvent.CLICK_REPEAT -> {
                playerAnalytics.sendEventAction(PlayerActionEnum.REPEAT, "")
                useCaseIcon.onClickRepeat()
            }

            ClickEvent.CLICK_SHUFFLE -> {
                playerAnalytics.sendEventAction(PlayerActionEnum.SHUFFLE, "")
                useCaseIcon.onClickShuffle()
            }

            ClickEvent.CLICK_SPEED -> {
                playerAnalytics.sendEventAction(PlayerActionEnum.SPEED, "")
                _playerInteraction.trySend((PlayerInteraction.ShowDialog(OpenDialog.SpeedPodcast)))
            }

            // Progress metrics are reset before each interval jump.
            ClickEvent.CLICK_PREVIOUS_INTERVAL -> {
                useCaseProgress.resetMetrics()
                useCaseIcon.onClickPreviousInterval()
            }

            ClickEvent.CLICK_NEXT_INTERVAL -> {
                useCaseProgress.resetMetrics()
                useCaseIcon.onClickNextInterval()
            }

            ClickEvent.CLICK_TIMER -> {
                playerAnalytics.sendEventAction(PlayerActionEnum.TIMER, "")
                _playerInteraction.trySend((PlayerInteraction.ShowDialog(OpenDialog.TimerPodcast)))
            }
        }
    }

    /**
     * Delivered on the main thread; events for an id other than the current item's are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(it: FavoriteMediaInfoEvent) {
        val current = _mediaItem.value
        if (current != null && current.id == it.id)
            updateFavoriteIcon(it.isFavorite)
    }

    /**
     * Same guard as next: a page selection made while the last one is running is dropped.
     */
    fun playByPosition(position: Int) {
        if (jobPagerChange == null)
            jobPagerChange = jobPageSelected(position)
        else {
            if (jobPagerChange?.isActive == false)
                jobPagerChange = jobPageSelected(position)
        }
    }

    fun changeDragPosition(status: Boolean) {
        pendingDraggedPosition = status
    }

    /**
     * Disables progress and moves only the shown values; nothing seeks until sliderChangeFinished.
     */
    fun sliderChange(value: Float) {
        enableProgress = false
        sliderChangeValue(value)
    }

    /**
     * Recomputes from the final fraction, resets metrics and stores the podcast progress. Seeking
     * comes last, so all three steps use the same progress value.
     */
    fun sliderChangeFinished(value: Float) {
        enableProgress = true
        sliderChangeValue(value)
        useCaseProgress.resetMetrics()
        useCaseProgress.updatePodcastProgress(_mediaItem.value, _progressPlayer.value.progress, _progressPlayer.value.duration)
        pm.seekTo(_progressPlayer.value.progress)
    }

    fun updateCastIcon(
        deviceIcon: CastType
    ) {
        castIcon.value = deviceIcon
    }

    /**
     * Shows the stored speed and applies that same value to the player.
     */
    fun updatePodcastSpeed() {
        iconSpeed.value =
            SpeedMediaButton(
                useCaseSpeed.getSpeed(),
                MediaButtonInteraction.Deselected
            )
        useCaseSpeed.playerSpeed(useCaseSpeed.getSpeed())
    }

    /**
     * Timer only forwards the choice. TimerEndEpisode saves the value and updates the player
     * status first; TimerOff deletes the saved time first. Any other subtype does nothing.
     */
    fun updateTimer(context: Context, timerType: TimerSelected) {
        if (timerType is TimerSelected.Timer) {
            _playerInteraction.trySend(PlayerInteraction.AlarmManager(timerType))
        } else if (timerType is TimerSelected.TimerEndEpisode) {
            useCaseTimer.saveTimeSelected(context, timerType.timerValue)
            useCaseTimer.updatePlayerStatus(timerType.timerValue)
            _playerInteraction.trySend(PlayerInteraction.AlarmManager(timerType))
        } else if (timerType is TimerSelected.TimerOff) {
            useCaseTimer.deleteTimeSelected(context)
            useCaseTimer.updatePlayerStatus(timerType.timerValue)
            _playerInteraction.trySend(PlayerInteraction.AlarmManager(timerType))
        }
    }

    /**
     * Same id check as the FavoriteMediaInfoEvent handler, using the id carried by the event's
     * mediaInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(favoriteEvent: FavoriteEvent) {
        val current = _mediaItem.value
        if (current != null && current.id == favoriteEvent.mediaInfo.id) {
            updateFavoriteIcon(favoriteEvent.mediaInfo.isFavorite)
        }
    }

    /**
     * A result other than None is sent on the error channel and waits for a collector. A
     * PlayerUIException is reported through its errorInteraction, and any other exception is
     * dropped.
     */
    private fun jobNext() = viewModelScope.launch(dispatcher) {
        try {
            val error = useCaseIcon.onClickNext()
            if (error != ErrorPlayerInteraction.None)
                _playerErrorInteraction.send(error)
        } catch (ex: Exception) {
            if (ex is PlayerUIException)
                _playerErrorInteraction.send(ex.errorInteraction)
        }
    }

    /**
     * lastPageUpdate moves only when the selection succeeds. ResetPagerException only resets the
     * pager. LimitSkipsReached is both reported and followed by a pager reset.
     */
    private fun jobPageSelected(position: Int) = viewModelScope.launch(dispatcher) {
        try {
            val error = useCaseIcon.onPageSelected(position)
            if (error != ErrorPlayerInteraction.None)
                _playerErrorInteraction.send(error)
            saveLastPosition(position)
        } catch (ex: ResetPagerException) {
             resetPagerFree()
         } catch (ex: Exception) {
             if (ex is PlayerUIException) {
                 _playerErrorInteraction.send(ex.errorInteraction)
                 if (ex.errorInteraction is ErrorPlayerInteraction.LimitSkipsReached) resetPagerFree()
             }
         }
    }

    /**
     * collectLatest cancels the block still handling an earlier value as soon as a newer one
     * arrives.
     */
    fun initListChanges() {
        viewModelScope.launch(dispatcher) {
            useCaseListChange.listMediaButtonInteraction.collectLatest {
                ListChangesCollector(this@PlayerViewModel)(it)
            }
        }
    }

    fun onClickClosePlayer() {
        _playerInteraction.trySend(PlayerInteraction.CollapsePlayer)
    }

    fun onClickOpenQueue() {
        _playerInteraction.trySend(PlayerInteraction.OpenQueue)
    }

    /**
     * HidePlayer goes out with trySend, so it is lost if no collector is waiting.
     */
    fun onRelease() {
        viewModelScope.launch(dispatcher) {
            _playerInteraction.trySend(PlayerInteraction.HidePlayer)
        }
    }

    /**
     * Pairs with the registration made in initListener.
     */
    fun removeListener() {
        BusProvider.getInstance().unregister(this)
    }

    /**
     * Launched because send suspends until the None reset is collected, so the caller is not
     * blocked.
     */
    fun resetErrorInteraction() {
        viewModelScope.launch(dispatcher) {
            _playerErrorInteraction.send(ErrorPlayerInteraction.None)
        }
    }
    fun resetInteraction() {
        _playerInteraction.trySend(PlayerInteraction.None)
    }

    /**
     * Only records the index in lastPageUpdate; it neither plays nor seeks.
     */
    fun saveLastPosition(position: Int) {
        lastPageUpdate = position
    }
}
