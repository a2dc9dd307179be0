/*
 * Backs an album detail screen. It loads one album through AlbumUseCase and keeps it in
 * currentAlbum, then exposes screen state as StateFlows. One-shot requests such as menus, alerts,
 * retry dialogs and premium prompts share a single interaction flow that the UI resets after
 * handling. Callers set parameters with initializeViewModel and then call requestAlbumInfo,
 * because most actions wait for currentAlbum. Playback, favorites and downloads go to use cases,
 * with analytics sent alongside. The instance registers on the event bus when created, and
 * download events feed a timer that debounces album-wide download state refreshes; onCleared
 * undoes both.
 */
package com.fenrofen.presentation.album

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrarix.common.utils.GeneralLog
import com.alrarix.events.FirstFreePlayCleared
import com.alrarix.managers.player.TrackDownloadStateProvider
import com.alrarix.models.AlbumVO
import com.alrarix.models.AlertGenericException
import com.alrarix.models.TrackVO
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.album.AlbumAnalyticsUseCase
import com.fenrofen.domain.album.AlbumUseCase
import com.fenrofen.domain.album.reproduction.ReproductionAlbumUseCase
import com.fenrofen.domain.download.DownloadAlbumUseCase
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase
import com.fenrofen.entity.album.detail.AlbumInteraction
import com.fenrofen.entity.common.ErrorDialogFields
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.home.new_home.playlists.DataDownload
import com.fenrofen.entity.playlists.ButtonProperties
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.presentation.dialog.contextmenu.params.SourceMenu
import com.draralor.imk.events.BusProvider
import com.draralor.imk.events.DataType
import com.draralor.imk.events.DeletePhonogram
import com.draralor.imk.events.FinishDownload
import com.draralor.imk.events.FreeDownload
import com.draralor.imk.events.QueueDownload
import com.draralor.imk.events.StartDownload
import com.draralor.imk.events.StartPlay
import com.draralor.imk.events.TakeDownPhonogram
import com.draralor.imk.lib.R
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@HiltViewModel
@SuppressWarnings("TooManyFunctions")
class AlbumDetailViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val useCase: AlbumUseCase,
    internal val albumUseCaseAnalytic: AlbumAnalyticsUseCase,
    private val reproductionAlbumUseCase: ReproductionAlbumUseCase,
    private val downloadAlbumUseCase: DownloadAlbumUseCase,
    private val apaMetaDataRepository: ApaMetaDataRepository,
    internal val errorDialogUseCase: ErrorDialogLabelUseCase
) : ViewModel() {
    /**
     * Holds the value computed by updateLazyListOffset.
     */
    private val _scrollPosition by lazy { MutableStateFlow<Int>(0) }
    /**
     * Stays null until requestAlbumInfo first emits; after that it holds the latest Status
     * emitted.
     */
    private val _albumInfo by lazy { MutableStateFlow<Status<AlbumVO>?>(null) }
    private val _isAnimatedButton by lazy { MutableStateFlow<Boolean>(false) }
    /**
     * True when the use case refuses a first free play; see invokeListBlocked.
     */
    private val _isListBlocked by lazy { MutableStateFlow<Boolean>(false) }
    /**
     * Id of the phonogram reported as playing, set by StartPlay events or by
     * getCurrentPhonogramPlaying.
     */
    private val _phonogramId by lazy { MutableStateFlow<Int>(0) }
    private val _dataDownload by lazy { MutableStateFlow(DataDownload()) }
    /**
     * Album-wide download state code from DownloadAlbumUseCase; it keeps its last value when the
     * use case returns null.
     */
    private val _albumDownloadState by lazy { MutableStateFlow<Int>(0) }
    private val _isFavorite by lazy { MutableStateFlow<Status<Boolean>?>(null) }
    private val _albumInteraction by lazy { MutableStateFlow<AlbumInteraction?>(null) }
    /**
     * Non-null while the delete confirmation dialog should show.
     */
    private val _deleteDialogConfirmation = MutableStateFlow<ErrorDialogFields?>(null)
    private var busProvider: BusProvider? = BusProvider.getInstance()
    /**
     * One background timer thread runs all debounced refresh tasks; onCleared cancels it.
     */
    private val downloadStateTimer = Timer()

    var albumId = ""
    var deepLinkPhonogramId = ""
    var comesFromDeeplink: Boolean = false
    private var isSongFromDeeplink: Boolean = false
    /**
     * Passed unchanged to useCase.requestAlbumInfo.
     */
    private var albumTracks: List<TrackVO>? = listOf()
    /**
     * Assigned only by a successful requestAlbumInfo. While it is null, the menu, playback and
     * download actions return without effect.
     */
    internal var currentAlbum: AlbumVO? = null
    var isOffline = false
    /**
     * Bus events write it on the main thread and the timer thread reads it, hence volatile. -1
     * means no change has been seen yet.
     */
    @Volatile
    private var lastPhonogramDownloadStateChange: Int = -1

    /**
     * Registered here and unregistered only in onCleared, so events arrive for the whole ViewModel
     * lifetime.
     */
    init {
        BusProvider.getInstance().register(this)
    }

    /**
     * Only fills the confirmation dialog texts from metadata keys and removes nothing itself.
     * dismissDeleteDialogConfirmation clears the fields again.
     */
    private fun deleteAlbum() {

        val titleDelete = apaMetaDataRepository.getApaText("imu_delete_playlist")
        val cancelKey = apaMetaDataRepository.getApaText("title_alert_cancelar")
        val confirmatationKey = apaMetaDataRepository.getApaText("title_btn_cofirmar")
        _deleteDialogConfirmation.value = ErrorDialogFields(
            contentText = titleDelete,
            leftButton = cancelKey,
            rightButton = confirmatationKey
        )
    }

    /**
     * Blocks the list when a first free play is not allowed. A null id is checked as -1, and
     * saveTimestamp passes through unchanged, so each caller decides whether the check records a
     * timestamp.
     */
    internal fun invokeListBlocked(phonogramId: Int?, saveTimestamp: Boolean) {
        _isListBlocked.value = reproductionAlbumUseCase.canPlayFirstFree(
            phonogramId ?: NUMBER_FOR_CHECK_DEFAULT_VALUE, saveTimestamp
        ).not()
    }

    /**
     * Publishes the changed track's own state at once, then debounces the album-wide refresh. Each
     * call records its id and schedules a task for 500 ms later, and the task refreshes only if no
     * other phonogram changed meanwhile. Example: ids 7 then 9 within 500 ms leave the last id at
     * 9, so only the task for 9 refreshes. Two events for 7 in a row both refresh.
     */
    private fun onPhonogramDownloadStateChange(phonogramId: Int) {
        val downloadState = TrackDownloadStateProvider().getDownloadState(TrackVO(phonogramId))
        _dataDownload.value = DataDownload(phonogramId, downloadState)
        lastPhonogramDownloadStateChange = phonogramId
        // Runs on the timer thread. fetchAlbumDownloadState hands its work to viewModelScope, so
        // no UI state is touched from this thread.
        val refreshDownloadStateTask: TimerTask = object : TimerTask() {
            override fun run() {
                if (phonogramId == lastPhonogramDownloadStateChange) {
                    fetchAlbumDownloadState()
                }
            }
        }
        downloadStateTimer.schedule(refreshDownloadStateTask, PHONOGRAM_DOWNLOAD_DELAY.toLong())
    }

    /**
     * Each download-related bus subscriber in this class passes its phonogram id, converted to Int
     * where needed, to onPhonogramDownloadStateChange.
     */
    @SuppressWarnings("UnusedPrivateMember")
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun deleteDownload(event: DeletePhonogram) = onPhonogramDownloadStateChange(
        event.phonogram_id
    )

    /**
     * Sends the menu analytic, then publishes a request carrying a Bundle with the source under
     * SOURCE and the album options under PARAM. Without a loaded album, nothing happens.
     */
    fun displayAlbumDetailMenu() {
        currentAlbum?.let { albumUseCaseAnalytic.sendMenuAlbumAnalytic(it) }
        currentAlbum?.let {
            val arguments = Bundle()
            arguments.putParcelable(SOURCE, SourceMenu.ContextualMenu())
            arguments.putParcelable(PARAM, ContextMenuType.AlbumOptions(it))
            _albumInteraction.value = AlbumInteraction.DisplayContextualMenuAlbum(
                arguments
            )
        }
    }

    /**
     * Unlike the album menu, this works without a loaded album. The position travels inside the
     * track options.
     */
    fun displayTrackMenu(
        trackVO: TrackVO,
        position: Int
    ) {
        albumUseCaseAnalytic.sendMenuTrackAnalytic(trackVO)
        val arguments = Bundle()
        arguments.putParcelable(SOURCE, SourceMenu.ContextualMenu())
        arguments.putParcelable(
            PARAM,
            ContextMenuType.TrackOptions(
                trackVO,
                position
            )
        )
        _albumInteraction.value = AlbumInteraction.DisplayContextualMenuTrack(arguments)
    }

    @SuppressWarnings("UnusedPrivateMember")
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun finishDownload(event: FinishDownload) = onPhonogramDownloadStateChange(
        event.phonogramId.toInt()
    )

    @SuppressWarnings("UnusedPrivateMember")
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun freeDownlad(event: FreeDownload) = onPhonogramDownloadStateChange(
        event.id
    )

    fun getAlbumDownloadState(): StateFlow<Int> = _albumDownloadState

    fun getDownloadStateById(item: TrackVO): Int =
        TrackDownloadStateProvider().getDownloadState(item)

    /**
     * Returns the index of the last track in currentAlbum whose id matches. It returns 0 when
     * nothing matches or no album is loaded, which looks the same as a match on the first track.
     */
    fun getGroupedTrackPosition(id: String): Int {
        var position = 0
        currentAlbum?.trackList?.forEachIndexed { index, phonogram ->
            if (phonogram.id == id) position = index
        }
        return position
    }

    /**
     * groupBy keeps volumes in first-appearance order and tracks in their original order within
     * each group. Example: volumes [1, 2, 1] give [[t0, t2], [t1]]. A null list gives an empty
     * list.
     */
    fun getGroupedTracks(trackList: List<TrackVO>?): ArrayList<List<TrackVO>> {
        val groupedTracks = trackList?.groupBy { it.volumeNumber }
        val groupedTracksList = arrayListOf<List<TrackVO>>()
        groupedTracks?.forEach {
            groupedTracksList.add(it.value)
        }
        return groupedTracksList
    }

    /**
     * The label is always the same; only the icon depends on preview mode.
     */
    fun getPropertiesButton(): ButtonProperties {
        val playListKey = apaMetaDataRepository.getApaText("label_play_playlist")

        return if (isPreview()) {
            ButtonProperties(playListKey, R.drawable.ic_random)
        } else {
            ButtonProperties(playListKey, R.drawable.ic_btn_play)
        }
    }

    /**
     * Applies only Success results, updating both the album's flag and isFavorite; other statuses
     * are ignored.
     */
    fun getStatusFavorite() {
        currentAlbum?.let {
            viewModelScope.launch(dispatcher) {
                useCase.requestIsFavorite(it).collectLatest {
                    if (it is Status.Success) {
                        currentAlbum?.isFavorite = it.data
                        _isFavorite.value = it
                    }
                }
            }
        }
    }

    /**
     * Null ids become empty strings. removeDownloadedAlbum calls albumId.toInt(), which throws a
     * NumberFormatException unless albumId holds digits.
     */
    fun initializeViewModel(
        albumId: String?, albumTracks: List<TrackVO>?, isOffline: Boolean,
        comesFromDeeplink: Boolean, isSongFromDeeplink: Boolean, deepLinkPhonogramId: String?
    ) {
        this.albumId = albumId ?: ""
        this.albumTracks = albumTracks
        this.isOffline = isOffline
        this.comesFromDeeplink = comesFromDeeplink
        this.isSongFromDeeplink = isSongFromDeeplink
        this.deepLinkPhonogramId = deepLinkPhonogramId ?: ""
    }

    /**
     * Cancelling the timer also discards refresh tasks still pending.
     */
    override fun onCleared() {
        super.onCleared()
        BusProvider.getInstance().unregister(this)
        downloadStateTimer.cancel()
    }

    /**
     * Acts only when the loaded album has at least one track.
     */
    fun onClickPlayButton() {
        if (!currentAlbum?.trackList.isNullOrEmpty() && currentAlbum!!.trackList
                .size > 0
        ) {
            albumUseCaseAnalytic.sendPlayAnalytic(currentAlbum!!)
            reproductionAlbumUseCase.playAll(currentAlbum!!)
        }
    }

    fun onClickShuffleButton() {
        if (!currentAlbum?.trackList.isNullOrEmpty() && currentAlbum!!.trackList
                .size > 0
        ) {
            albumUseCaseAnalytic.sendShuffleAnalytic(currentAlbum!!)
            reproductionAlbumUseCase.playShuffle(currentAlbum!!)
        }
    }

    /**
     * status is one of the companion download state codes. It has a default but precedes context,
     * so callers must name context to use that default. The analytic is sent once an album is
     * loaded, before the other checks. Offline, the click only refreshes the state. In preview it
     * raises the premium alert. While the use case is already enqueueing, clicks are ignored.
     */
    fun onDownloadAlbumClick(status: Int = ALBUM_DOWNLOAD_STATUS_DOWNLOAD, context: Context) {
        currentAlbum ?: return
        albumUseCaseAnalytic.sendDownloadAnalytic(currentAlbum!!)
        if (isOffline) {
            // Don't allow to change the state of the album
            fetchAlbumDownloadState()
            return
        }
        if (useCase.isPreview()) {
            _albumInteraction.value = AlbumInteraction.ShowAtDownloadPremiumAlert
            return
        } else {
            if (downloadAlbumUseCase.isEnqueueingDownloadActions()) {
                return
            }
            // Codes 4 and 0 refresh the state and start the download, 1 and 3 ask for delete
            // confirmation, and 2 removes the album directly. Any other code does nothing.
            when (status) {
                ALBUM_DOWNLOAD_STATUS_DOWNLOAD -> {
                    fetchAlbumDownloadState()
                    viewModelScope.launch(dispatcher) {
                        downloadAlbumUseCase.downloadAlbum(currentAlbum!!, context)
                    }
                }
                ALBUM_DOWNLOAD_STATUS_DELETE -> {
                    deleteAlbum()
                }
                ALBUM_DOWNLOAD_STATUS_DOWNLOADING -> {
                    viewModelScope.launch(dispatcher) {
                        downloadAlbumUseCase.removeDownloadedAlbum(currentAlbum!!)
                    }
                }
                ALBUM_DOWNLOAD_STATUS_TO_DOWNLOAD -> {
                    deleteAlbum()
                }
                ALBUM_DOWNLOAD_STATUS_NOT_DOWNLOAD -> {
                    fetchAlbumDownloadState()
                    viewModelScope.launch(dispatcher) {
                        downloadAlbumUseCase.downloadAlbum(currentAlbum!!, context)
                    }
                }
            }
        }
    }

    /**
     * Uses MAIN rather than MAIN_ORDERED, so a post from the main thread is delivered immediately
     * instead of being queued.
     */
    @SuppressWarnings("UnusedPrivateMember")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: StartPlay) {
        _phonogramId.value = event.phonogram_id
    }

    /**
     * The requested value is the inverse of the album's current flag. Success stores it, Error
     * restores the previous value, and every status emitted is published. With no album, an Error
     * status is published instead.
     */
    fun onFavoriteClick(context: Context) {
        currentAlbum?.let { albumUseCaseAnalytic.sendFavoriteAnalytic(it) }
        currentAlbum ?: run {
            _isFavorite.value = Status.Error("Null album")
            return
        }

        val isFavorite = currentAlbum!!.isFavorite.not()

        viewModelScope.launch(dispatcher) {
            useCase.requestToggleFavorite(context, currentAlbum!!, isFavorite)
                .collectLatest {

                    if (it is Status.Success) {
                        currentAlbum?.isFavorite = isFavorite
                    }

                    if (it is Status.Error) {
                        currentAlbum?.isFavorite = isFavorite.not()
                    }

                    _isFavorite.value = it
                }
        }
    }

    /**
     * Requires a loaded album with tracks. Outside preview, playback starts in order from
     * position.
     */
    fun onItemClick(track: TrackVO, position: Int) {
        if (!currentAlbum?.trackList.isNullOrEmpty() &&
            currentAlbum!!.trackList
                .size > 0
        ) {
            albumUseCaseAnalytic.sendTrackSelected(track)
            if (isPreview()) {
                // Preview mode plays a track only when its first free play is allowed, recording a
                // timestamp, and shuffles from that position.
                if (reproductionAlbumUseCase.canPlayFirstFree(track.phonogramId, true)) {
                    reproductionAlbumUseCase.playFromPosition(
                        position,
                        shuffleFromPosition = true,
                        currentAlbum!!
                    )
                } else {
                    // A StateFlow ignores a write equal to its current value. Setting false first
                    // means the following true counts as a new value.
                    _albumInteraction.value = AlbumInteraction.ShuffleAlert
                    _isAnimatedButton.value = false
                    _isAnimatedButton.value = true
                }
                // Recomputes blocking for this track without recording another timestamp.
                invokeListBlocked(track.phonogramId, false)
            } else {
                reproductionAlbumUseCase.playFromPosition(
                    position,
                    shuffleFromPosition = false,
                    currentAlbum!!
                )
            }
        }
    }

    fun resetShuffleAlert() {
        _isAnimatedButton.value = false
    }

    @SuppressWarnings("UnusedPrivateMember")
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun queueDownload(event: QueueDownload) = onPhonogramDownloadStateChange(
        event.id
    )

    /**
     * Posts DeletePhonogram for this album, typed OFFLINE or ALBUM. This instance also subscribes
     * to that event, so it reaches onPhonogramDownloadStateChange with the album id as well.
     */
    fun removeDownloadedAlbum() {
        if (isOffline) {
            busProvider?.post(DeletePhonogram(albumId.toInt(), DataType.OFFLINE))
        } else {
            busProvider?.post(DeletePhonogram(albumId.toInt(), DataType.ALBUM))
        }
        currentAlbum?.let {
            viewModelScope.launch(dispatcher) {
                downloadAlbumUseCase.removeDownloadedAlbum(it)
            }
        }
    }

    /**
     * Loads only while currentAlbum is null, so calls after a success do nothing. The retry action
     * on Error calls this method again, and it proceeds because the album is still unset.
     */
    fun requestAlbumInfo(context: Context) {
        currentAlbum ?: run {
            viewModelScope.launch(dispatcher) {
                useCase.requestAlbumInfo(albumId, albumTracks).collectLatest {
                    if (it is Status.Success) {
                        albumUseCaseAnalytic.sendScreen(context)
                        currentAlbum = it.data
                    }
                    if (it is Status.Error) {
                        GeneralLog.logException(
                            AlertGenericException(
                                ALERT_CUSTOM,
                                null
                            )
                        )
                        val fields = errorDialogUseCase.initializeTexts()
                        val dialog = AlbumInteraction.RetryDialog(
                            fields = fields,
                            retryAction = { requestAlbumInfo(context) }
                        )
                        _albumInteraction.value = dialog
                    }
                    // Every status is published, and list blocking is recomputed after each one
                    // with the default id and no timestamp.
                    _albumInfo.value = it
                    invokeListBlocked(null, false)
                }
            }
        }
    }

    @SuppressWarnings("UnusedPrivateMember")
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun startDownload(event: StartDownload) = onPhonogramDownloadStateChange(
        event.phonogramId.toInt()
    )

    @SuppressWarnings("UnusedPrivateMember")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun takedownPhonogram(event: TakeDownPhonogram) = onPhonogramDownloadStateChange(
        event.phonogramId.toInt()
    )

    /**
     * Fractions are truncated before use. Example: initial 10, selected 3, height 48.7 and offset
     * 5.9 give 10 + 3 * 48 + 5 = 159. When the selected index is 0, the result is just 10.
     */
    fun updateLazyListOffset(
        indexInitialItemPosition: Int, indexSelectedItem: Int,
        firstItemOffSet: Float, itemHeight: Float
    ) {
        this._scrollPosition.value = if (indexSelectedItem != 0) {
            indexInitialItemPosition + (
                indexSelectedItem * itemHeight.toInt()
                ) +
                firstItemOffSet.toInt()
        } else indexInitialItemPosition
    }

    /**
     * In deep-link mode, playback starts for a song link or when this list is not already playing.
     * A non-empty phonogram id plays that track; otherwise the album shuffles. currentAlbum is
     * passed as it stands, so the result depends on requestAlbumInfo having set it.
     */
    fun validateDeepLink() {
        if (comesFromDeeplink) {
            val canBePlayFromDeeplinkMainMenuState =
                isSongFromDeeplink || reproductionAlbumUseCase.isAlreadyPlayingThisList(
                    albumId
                ).not()

            if (canBePlayFromDeeplinkMainMenuState) {
                if (deepLinkPhonogramId.isNotEmpty()) {
                    reproductionAlbumUseCase.playFromPhonogramId(
                        deepLinkPhonogramId, currentAlbum
                    )
                } else {
                    reproductionAlbumUseCase.playFromDeepLinkShuffle(currentAlbum)
                }
            }
        }
    }

    fun getAlbumInfo(): StateFlow<Status<AlbumVO>?> = _albumInfo
    fun getPhonogramId(): StateFlow<Int> = _phonogramId
    fun getDataDownload(): StateFlow<DataDownload> = _dataDownload
    fun getAlbumInteraction(): StateFlow<AlbumInteraction?> = _albumInteraction
    /**
     * Queries on the IO dispatcher; a null result leaves the last published state.
     */
    fun fetchAlbumDownloadState() {
        currentAlbum?.let {
            viewModelScope.launch(dispatcher) {
                val number = downloadAlbumUseCase.getAlbumDownloadState(it)
                if (number != null) {
                    _albumDownloadState.value = number
                }
            }
        }
    }

    val isAnimatedButton: StateFlow<Boolean>
        get() = _isAnimatedButton
    val isListBlocked: StateFlow<Boolean>
        get() = _isListBlocked
    val scrollPosition: StateFlow<Int>
        get() = _scrollPosition
    val isFavorite: StateFlow<Status<Boolean>?>
        get() = _isFavorite
    val deleteDialogConfirmation: StateFlow<ErrorDialogFields?>
        get() = _deleteDialogConfirmation

    fun dismissDeleteDialogConfirmation() {
        _deleteDialogConfirmation.value = null
    }

    fun isPreview(): Boolean {
        return useCase.isPreview()
    }

    @SuppressWarnings("UnusedPrivateMember")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun firstFreePlayCleared(event: FirstFreePlayCleared?) {
        invokeListBlocked(null, false)
    }

    /**
     * Reads the current phonogram from the use case and publishes it on the flow that StartPlay
     * events also update.
     */
    fun getCurrentPhonogramPlaying() {
        _phonogramId.value = reproductionAlbumUseCase.getCurrentPhonogramPlaying()
    }

    /**
     * A StateFlow keeps its last value, so resetting to None stops a handled interaction from
     * reaching a new collector again.
     */
    fun resetInteractions() {
        _albumInteraction.value = AlbumInteraction.None
    }

    companion object {
        /**
         * Delay in milliseconds, the unit Timer.schedule takes, before the album-wide refresh.
         */
        private const val PHONOGRAM_DOWNLOAD_DELAY = 500
        private const val NUMBER_FOR_CHECK_DEFAULT_VALUE = -1
        /**
         * Album download state codes matched in onDownloadAlbumClick.
         */
        private const val ALBUM_DOWNLOAD_STATUS_DELETE = 1
        private const val ALBUM_DOWNLOAD_STATUS_DOWNLOADING = 2
        private const val ALBUM_DOWNLOAD_STATUS_TO_DOWNLOAD = 3
        private const val ALBUM_DOWNLOAD_STATUS_NOT_DOWNLOAD = 0
        private const val ALBUM_DOWNLOAD_STATUS_DOWNLOAD = 4
        private const val ALERT_CUSTOM = "ALERT_CUSTOM"
        private const val SOURCE = "source"
        private const val PARAM = "param"
    }
}
