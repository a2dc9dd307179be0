/*
 * Backs a playlist detail screen: it loads either a regular playlist through PlayListInfoUseCase
 * or, when playlistId is empty, a liked-songs playlist assembled from MyFavoriteSongsRepository,
 * and publishes the result together with UI state as StateFlows. initializeViewModel must set
 * playlistId, playlistType and the offline and deeplink flags before onStartPlaylistDetail
 * triggers loading, because every later action reads the cached playlistVO. One-shot UI commands
 * go through the single _playListInteraction flow and are reset to None once handled. The instance
 * registers with BusProvider at construction to receive playback and download events, and
 * onCleared unregisters it and cancels the debounce Timer.
 */
package com.fenrofen.presentation.playlist

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrarix.common.utils.GeneralLog
import com.alrarix.common.view.ShareIntent
import com.alrarix.events.FirstFreePlayCleared
import com.alrarix.interfaces.GenericCallback
import com.alrarix.managers.player.TrackDownloadStateProvider
import com.alrarix.models.AlertGenericException
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO
import com.alrarix.models.UserVO
import com.alrarix.models.util.SourceMenuEnum
import com.alrarix.repository.interfaces.MyFavoriteSongsRepository
import com.alrarix.utils.PlayListCoverUtil
import com.alrarix.utils.PlaylistUtils
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.repository.playlists.LikedSongsDownloadRepository
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.download.DownloadPlayListUseCase
import com.fenrofen.domain.playlist.PlayListInfoUseCase
import com.fenrofen.domain.playlist.PlayListUseCase
import com.fenrofen.domain.playlist.PlaylistAnalyticsUseCase
import com.fenrofen.domain.reproductionplaylist.ReproductionPlayListUseCase
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase
import com.fenrofen.entity.common.ErrorDialogFields
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.home.new_home.alert.PlayListInteraction
import com.fenrofen.entity.home.new_home.playlists.DataDownload
import com.fenrofen.entity.playlists.ButtonProperties
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.utils.AppEventBus
import com.fenrofen.utils.AppEventBusController
import com.fenrofen.utils.AppEventType
import com.draralor.imk.events.BusProvider
import com.draralor.imk.events.DataType
import com.draralor.imk.events.DeletePhonogram
import com.draralor.imk.events.DeletePlaylistFromDialog
import com.draralor.imk.events.FinishDownload
import com.draralor.imk.events.FreeDownload
import com.draralor.imk.events.NewPlaylistCreatedEvent
import com.draralor.imk.events.QueueDownload
import com.draralor.imk.events.StartDownload
import com.draralor.imk.events.StartPlay
import com.draralor.imk.events.TakeDownPhonogram
import com.draralor.imk.model.User
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements TrackStateInterface by exposing phonogramId, dataDownload and isListBlocked, which
 * per-track rows can observe.
 */
@HiltViewModel
class PlaylistViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val infoUseCase: PlayListInfoUseCase,
    val playlistAnalyticsUseCase: PlaylistAnalyticsUseCase,
    private val reproductionPlayListUseCase: ReproductionPlayListUseCase,
    private val downloadPlayListUseCase: DownloadPlayListUseCase,
    private val playListUseCase: PlayListUseCase,
    internal val errorDialogUseCase: ErrorDialogLabelUseCase,
    private var repository: MyFavoriteSongsRepository,
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val likedSongsDownloadRepositoryImpl: LikedSongsDownloadRepository
) :
    ViewModel(),
    TrackStateInterface {

    /**
     * Vertical pixel offset of the list as computed by updateLazyListOffset.
     */
    private val _scrollPosition: MutableStateFlow<Int> by lazy {
        MutableStateFlow(0)
    }

    /**
     * Null until the first load finishes, then a Success or Error status; an error without a
     * localized message sets it back to null.
     */
    internal val _playListInfo: MutableStateFlow<Status<PlaylistVO?>?> by lazy {
        MutableStateFlow(null)
    }

    /**
     * Flipped by followedActivation before the follow request finishes, so the button reacts
     * immediately.
     */
    private val _isFollowed = MutableStateFlow(false)
    val isFollowed: StateFlow<Boolean> = _isFollowed.asStateFlow()

    private val _emptyPlaylistViewVisible: MutableStateFlow<Boolean> by lazy {
        MutableStateFlow(false)
    }

    /**
     * Non-null while the delete confirmation dialog should be shown;
     * dismissDeleteDialogConfirmation clears it.
     */
    private val _deleteDialogConfirmation = MutableStateFlow<ErrorDialogFields?>(null)

    /**
     * Cached playlist that play, share, follow and download actions work on; while it is set,
     * requestPlaylistInfo skips reloading regular playlists.
     */
    internal var playlistVO: PlaylistVO? = null

    /**
     * An empty string marks the liked-songs playlist, as isLikedSongs shows.
     */
    var playlistId: String = ""

    /**
     * Set to playlistId when an item is added to a playlist; a match with playlistId forces
     * requestPlaylistInfo to load again despite the cache.
     */
    internal var reloadPlaylistId: String? = null

    private val _phonogramId: MutableStateFlow<Int> by lazy {
        MutableStateFlow(0)
    }

    /**
     * Whole-playlist download state from the use case or repository; this class itself writes 3
     * after starting a liked-songs download and 0 after removing one.
     */
    private val _playlistDownloadState: MutableStateFlow<Int> by lazy {
        MutableStateFlow(0)
    }

    /**
     * Holds the most recent per-track download state as a pair of phonogram id and state.
     */
    private val _dataDownload: MutableStateFlow<DataDownload> by lazy {
        MutableStateFlow(DataDownload(0, 0))
    }

    /**
     * True when reproductionPlayListUseCase.canPlayFirstFree refuses playback.
     */
    private val _isListBlocked: MutableStateFlow<Boolean> by lazy {
        MutableStateFlow(false)
    }

    private val _isAnimatedButton: MutableStateFlow<Boolean> by lazy {
        MutableStateFlow(false)
    }

    /**
     * Single channel for one-shot UI commands such as dialogs, menus, navigation and share.
     */
    internal val _playListInteraction: MutableStateFlow<PlayListInteraction> by lazy {
        MutableStateFlow(PlayListInteraction.None)
    }

    /**
     * Passed to the info and follow use cases, and also decides how getOwnerName shortens the
     * name.
     */
    var playlistType = 0

    var comesFromDeeplink = false
    var isOffline: Boolean = false

    /**
     * Written on the main thread by event handlers and read on the Timer thread, so it is
     * volatile; it lets a pending refresh see that a newer track change has arrived.
     */
    @Volatile
    internal var lastPhonogramDownloadStateChange: Int = -1

    /**
     * One Timer thread runs every debounced refresh task; onCleared cancels it.
     */
    private val downloadStateTimer = Timer()

    private val _collageBitmap: MutableStateFlow<Bitmap?> by lazy {
        MutableStateFlow(null)
    }

    private var busProvider: BusProvider? = BusProvider.getInstance()

    init {
        BusProvider.getInstance().register(this)
    }

    /**
     * Removes nothing; it only loads the localized message and button labels and publishes them as
     * the confirmation dialog content.
     */
    private fun deletePlaylist() {
        val apaText = apaMetaDataRepository.getApaText("imu_delete_playlist")
        val negativeButton = apaMetaDataRepository.getApaText("title_alert_cancelar")
        val positiveButton = apaMetaDataRepository.getApaText("title_btn_cofirmar")

        val deleteDialogConfirmation = ErrorDialogFields(
            contentText = apaText,
            leftButton = negativeButton,
            rightButton = positiveButton
        )

        _deleteDialogConfirmation.value = deleteDialogConfirmation
    }

    /**
     * ShareIntent builds the bitmap from the cover URLs and returns it through a callback, which
     * stores it for collageBitmap observers.
     */
    internal fun getBlurredCollageBitmap(covers: List<String>) {
        val sharedInfo = object : ShareIntent.SharedInfo {
            override fun getCovers(): List<String> = covers
        }

        ShareIntent.getImageBitmap(sharedInfo) { bitmap ->
            this._collageBitmap.value = bitmap
        }
    }

    val collageBitmap: StateFlow<Bitmap?>
        get() = _collageBitmap

    /**
     * Reads the playing phonogram once; after that, StartPlay events keep the value current.
     */
    fun getCurrentPhonogramPlaying() {
        _phonogramId.value =
            reproductionPlayListUseCase.getCurrentPhonogramPlaying()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: StartPlay) {
        _phonogramId.value = event.phonogram_id
    }

    /**
     * The event content is ignored; it is only turned into a DeletePlaylistFromDownloadsEvent
     * interaction.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeletePlaylistFromDialog?) {
        viewModelScope.launch(dispatcher) {
            _playListInteraction.value = PlayListInteraction.DeletePlaylistFromDownloadsEvent
        }
    }

    /**
     * Builds a new PlaylistVO on each call, with entity type "favorite_list", a localized title,
     * the stored user's full name as owner, and separate ArrayList copies of the tracks as both
     * the origin and the current track list.
     */
    private fun getLikedSongsPlaylist(context: Context, tracks: List<TrackVO>): PlaylistVO {
        val user = UserVO()
        user.setFirstName(User.loadSharedPreference(context).getFullName())
        val playlistVO = PlaylistVO()
        playlistVO.setEntityType("favorite_list")
        playlistVO.setOriginTrackList(ArrayList(tracks))
        playlistVO.setTitle(apaMetaDataRepository.getApaText("my_music_favorite_song_title"))
        playlistVO.setTrackList(ArrayList(tracks))
        playlistVO.setUser(user)
        return playlistVO
    }

    /**
     * Load playlist's info.
     *
     * @param context Context object
     */
    fun requestPlaylistInfo(context: Context) {
        // Skips the load when a playlist is cached, unless it is liked songs (which reload on
        // every call) or an added-item event set reloadPlaylistId to this id.
        if (playlistVO != null && !isLikedSongs() && reloadPlaylistId != playlistId) return
        viewModelScope.launch(dispatcher) {
            // An empty id means liked songs, which come from the favorites repository through
            // callbacks instead of a flow.
            if (playlistId.isEmpty()) {
                repository.requestTracks(
                    GenericCallback { t ->
                        val playListVO = getLikedSongsPlaylist(context, t)
                        val status = Status.Success(playListVO)
                        _playListInfo.value = status
                        playlistVO = status.data
                        val covers = playlistVO?.covers ?: listOf()
                        playlistVO?.covers?.let {
                            // A blurred collage is only requested when there is more than one
                            // cover, and the work is launched on Main.
                            if (covers.size > 1) {
                                viewModelScope.launch(Dispatchers.Main) {
                                    getBlurredCollageBitmap(covers)
                                }
                            }
                        }
                        _playListInfo.value = status
                        invokeListBlocked(null, false)
                    },
                    { exc ->
                        GeneralLog.logException(AlertGenericException("ALERT_CUSTOM", null))
                        // Exceptions without a localized message produce a null status instead of
                        // Status.Error.
                        val error = exc.localizedMessage?.let { Status.Error(it) }
                        _playListInfo.value = error
                        val data = errorDialogUseCase.initializeTexts()
                        // The retry dialog calls requestPlaylistInfo again with the same context.
                        val interaction = PlayListInteraction.RetryDialog(data) {
                            requestPlaylistInfo(context)
                        }
                        _playListInteraction.value = interaction
                        _playListInfo.value = error
                        invokeListBlocked(null, false)
                    }
                )
            } else {
                val playlistFlow = infoUseCase.requestPlaylistInfo(
                    playlistId,
                    playlistType,
                    isOffline
                )
                // Every emission replaces the published status; only Success updates the cache and
                // the empty-view check, while the list-blocked flag is recomputed for all of them.
                playlistFlow.collectLatest { status ->
                    _playListInfo.value = status
                    if (status is Status.Success) {
                        playlistVO = status.data
                        validateEmptyList(context)
                    }
                    invokeListBlocked(null, false)
                }
            }
        }
    }

    /**
     * The offset is an estimate built from fixed heights, not measured layout.
     */
    fun updateLazyListOffset(
        firstVisibleItemScrollOffset: Int,
        firstVisibleItemIndex: Int,
        headerHeight: Float,
        itemHeight: Float
    ) {
        if (firstVisibleItemIndex == 0) {
            _scrollPosition.value = firstVisibleItemScrollOffset
        } else {
            // Heights are truncated before the multiplication: index 3, itemHeight 56.7 and
            // headerHeight 200.9 with offset 10 give 3 * 56 + 10 + 200 = 378.
            val itemsOffset = firstVisibleItemIndex * itemHeight.toInt()
            _scrollPosition.value =
                firstVisibleItemScrollOffset + itemsOffset + headerHeight.toInt()
        }
    }

    /**
     * Linear scan that matches on phonogramId only.
     */
    private fun hasPhonogramWithSameId(tracks: List<TrackVO>, newTrack: TrackVO): Boolean {
        for (track in tracks) {
            if (track.phonogramId == newTrack.phonogramId) {
                return true
            }
        }
        return false
    }

    /**
     * Only acts on liked songs. A favorited track is added once, the list is re-sorted by name and
     * a freshly built playlist is published; an unfavorited track is removed instead.
     */
    fun insertTrackLikedSongs(
        track: TrackVO?,
        context: Context
    ) {
        if (isLikedSongs() && track != null) {
            if (track.isFavorite) {
                // This stops a repeated favorite event from adding the same phonogram twice.
                if (playlistVO?.trackList?.let { hasPhonogramWithSameId(it, track) } == true) return
                val originTracks = playlistVO?.trackList?.toMutableList() ?: mutableListOf()
                originTracks.add(track)
                // Only the cached playlist's track list is replaced, and a new PlaylistVO is built
                // for publishing; when nothing is cached, Success(null) is published.
                playlistVO?.trackList = sortByName(originTracks)
                val likedSongsPlaylist = playlistVO?.trackList?.let { tracks ->
                    getLikedSongsPlaylist(context, tracks)
                }
                val status = Status.Success(likedSongsPlaylist)
                _playListInfo.value = status
            } else {
                removeTrackLikedSongs(track, context)
            }
        }
    }

    /**
     * Publishes the track's own state immediately, then debounces the whole-playlist refresh. For
     * example, if track 10 changes at 0 ms and track 11 at 200 ms, the task for 10 runs at 500 ms,
     * sees 11 and does nothing, and the task for 11 refreshes at 700 ms.
     */
    private fun onPhonogramDownloadStateChange(phonogramId: Int) {
        val downloadState = TrackDownloadStateProvider().getDownloadState(
            TrackVO(phonogramId)
        )
        _dataDownload.value = DataDownload(phonogramId, downloadState)
        lastPhonogramDownloadStateChange = phonogramId
        // The task runs on the Timer's own thread, not the main thread. refreshPlaylistDownloadState
        // moves the work onto the injected dispatcher.
        val task = object : TimerTask() {
            override fun run() {
                if (lastPhonogramDownloadStateChange == phonogramId) {
                    refreshPlaylistDownloadState()
                }
            }
        }
        // Delay in milliseconds.
        downloadStateTimer.schedule(task, 500)
    }

    override val dataDownload: StateFlow<DataDownload>
        get() = _dataDownload

    /**
     * Each download event handler funnels its track id into the same debounced update;
     * MAIN_ORDERED queues delivery on the main thread instead of running it inside the post call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun queueDownload(event: QueueDownload) {
        onPhonogramDownloadStateChange(event.id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun startDownload(event: StartDownload) {
        onPhonogramDownloadStateChange(event.phonogramId.toInt())
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun finishDownload(event: FinishDownload) {
        onPhonogramDownloadStateChange(event.phonogramId.toInt())
    }

    /**
     * MAIN mode can run this handler synchronously when the event is posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun takedownPhonogram(event: TakeDownPhonogram) {
        onPhonogramDownloadStateChange(event.phonogramId.toInt())
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun deleteDownload(event: DeletePhonogram) {
        onPhonogramDownloadStateChange(event.phonogram_id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun freeDownlad(event: FreeDownload) {
        onPhonogramDownloadStateChange(event.id)
    }

    /**
     * Determines the owner name of the playlist.
     * Unless the playlist type is 2 or 4, only the first two words of the
     * full name are kept for the owner name.
     *
     * @param user    The actual user.
     * @return        The name of the owner according to the playlist type.
     */
    fun getOwnerName(user: UserVO?): String {
        var ownerName = ""
        ownerName += if (user?.firstName.isNullOrEmpty()) "" else user?.firstName
        ownerName += " "
        ownerName += if (user?.lastName.isNullOrEmpty()) "" else user?.lastName

        // First and last name are always joined by one space, so the split yields at least two
        // parts. For types other than 2 and 4, "A B" plus "C" gives "A B C" and becomes "A B"; two
        // empty names give " ".
        if (playlistType != 4 && playlistType != 2) {
            val fullName = ownerName.split(" ")
            ownerName = "${fullName[0]} ${fullName[1]}"
        }
        return ownerName
    }

    /**
     * Returns a new sorted list and leaves the input unchanged.
     */
    private fun sortByName(tracks: MutableList<TrackVO>): List<TrackVO> {
        return tracks.sortedBy { it.name }
    }

    /**
     * Sends nothing and opens no menu when no playlist is loaded.
     */
    fun displayPlaylistMenu() {
        playlistVO?.let {
            playlistAnalyticsUseCase.sendMenuPlaylistAnalytic(it)
        }
        playlistVO?.let {
            _playListInteraction.value =
                PlayListInteraction.DisplayContextualMenuPlaylist(it, isLikedSongs())
        }
    }

    fun displayTrackMenu(trackVO: TrackVO, position: Int) {
        playlistAnalyticsUseCase.sendMenuTrackAnalytic(trackVO)
        _playListInteraction.value = PlayListInteraction.DisplayContextualMenuTrack(
            ContextMenuType.TrackOptions(trackVO, position)
        )
    }

    /**
     * Tells other subscribers about a playlist change, using the cover utility's album name and
     * the id string "-1".
     */
    fun onDeletePlaylistFromDownloadsEvent() {
        BusProvider.getInstance().post(
            NewPlaylistCreatedEvent(PlayListCoverUtil.getAlbumName(), "-1")
        )
    }

    val playListInfo: StateFlow<Status<PlaylistVO?>?>
        get() = _playListInfo

    val playListInteraction: StateFlow<PlayListInteraction>
        get() = _playListInteraction

    val scrollPosition: StateFlow<Int>
        get() = _scrollPosition

    override val phonogramId: StateFlow<Int>
        get() = _phonogramId

    val playlistDownloadState: StateFlow<Int>
        get() = _playlistDownloadState

    /**
     * A StateFlow does not emit a value equal to its current one, so going back to None lets the
     * same interaction be shown again later.
     */
    fun resetErrorMessage() {
        _playListInteraction.value = PlayListInteraction.None
    }

    /**
     * A null playlist id is formatted as the text "null"; each emission goes to a
     * FollowStatusHandler bound to this view model.
     */
    fun getStatusFollow() {
        viewModelScope.launch(dispatcher) {
            val followedStatus = playListUseCase.requestIsPlaylistFollowed(
                String.format("%s", playlistVO?.id)
            )
            followedStatus.collectLatest(FollowStatusHandler(this@PlaylistViewModel))
        }
    }

    val isAnimatedButton: StateFlow<Boolean>
        get() = _isAnimatedButton

    val emptyPlaylist: StateFlow<Boolean>
        get() = _emptyPlaylistViewVisible

    /**
     * The empty view shows only for a loaded, non-null, empty track list that the current user
     * owns.
     */
    fun validateEmptyList(context: Context) {
        _emptyPlaylistViewVisible.value = (playlistVO != null &&
            playlistVO?.trackList != null &&
            playlistVO?.trackList?.isEmpty() == true &&
            playListUseCase.isOwner(playlistVO!!, context))
    }

    /**
     * Liked songs keep their cache because requestPlaylistInfo reloads them anyway; other
     * playlists drop it so the next request fetches again.
     */
    fun clearPlaylist() {
        if (playlistId.isNotEmpty()) {
            playlistVO = null
        }
    }

    /**
     * Must run before requestPlaylistInfo; a null id becomes "", which selects liked songs.
     */
    fun initializeViewModel(
        playlistId: String?,
        playlistType: Int,
        isOffline: Boolean,
        comesFromDeeplink: Boolean
    ) {
        this.playlistId = playlistId ?: ""
        this.playlistType = playlistType
        this.isOffline = isOffline
        this.comesFromDeeplink = comesFromDeeplink

        observeAddedToPlaylistSong()
    }

    /**
     * Matches on getId rather than phonogramId and publishes a freshly built playlist; does
     * nothing when no track list is cached.
     */
    private fun removeTrackLikedSongs(trackVo: TrackVO, context: Context) {
        if (isLikedSongs()) {
            val originTracks = playlistVO?.trackList?.toMutableList()
            originTracks?.let { listTracks ->
                listTracks.removeIf { track -> track.getId() == trackVo.getId() }
                playlistVO?.trackList = listTracks
                playlistVO?.trackList?.let { tracks ->
                    val playlist = getLikedSongsPlaylist(context, tracks)
                    val status = Status.Success(playlist)
                    _playListInfo.value = status
                }
            }
        }
    }

    /**
     * In preview, both the play and the shuffle button go to the shuffle path; every path passes
     * the player the result of clonePlaylistForFreshPlay.
     */
    private fun startPlayback(isShuffle: Boolean) {
        playlistVO?.let {
            if (isPreview()) {
                reproductionPlayListUseCase.playShuffleClick(
                    it,
                    playlistId, playListUseCase.clonePlaylistForFreshPlay(it, isLikedSongs())
                )
            } else {
                if (isShuffle) {
                    reproductionPlayListUseCase.playShuffleClick(
                        it,
                        playlistId, playListUseCase.clonePlaylistForFreshPlay(it, isLikedSongs())
                    )
                } else {
                    reproductionPlayListUseCase.playWithoutShuffleClick(
                        playListUseCase.clonePlaylistForFreshPlay(
                            it,
                            isLikedSongs()
                        )
                    )
                }
            }
        }
    }

    fun getText(key: String): String {
        return playListUseCase.getTextByKey(key)
    }

    /**
     * Recomputed on every read from the current preview flag.
     */
    val propertiesButton: ButtonProperties
        get() = playListUseCase.getButtonProperties(
            isPreview()
        )

    /**
     * Only the first emitted state is taken, so later changes need another call.
     */
    private fun getFavoriteDownloadState() {
        viewModelScope.launch(dispatcher) {
            _playlistDownloadState.value =
                likedSongsDownloadRepositoryImpl.getDownloadState(playlistVO)
                    .first()
        }
    }

    /**
     * Also called from the Timer thread, so the work is moved onto the injected dispatcher; a null
     * state from the use case leaves the previous value in place.
     */
    fun refreshPlaylistDownloadState() {
        viewModelScope.launch(dispatcher) {
            if (isLikedSongs()) {
                getFavoriteDownloadState()
            } else {
                val state = downloadPlayListUseCase.getPlaylistDownloadState(playlistVO)
                state?.let { downloadState ->
                    _playlistDownloadState.value = downloadState
                }
            }
        }
    }

    override val isListBlocked: StateFlow<Boolean>
        get() = _isListBlocked

    /**
     * Returns true and starts unshuffled playback only when the screen came from a deeplink and a
     * playlist is loaded.
     */
    fun validateDeepLink(): Boolean {
        if (comesFromDeeplink) {
            playlistVO?.let {
                reproductionPlayListUseCase.playWithoutShuffleClick(
                    playListUseCase.clonePlaylistForFreshPlay(
                        it,
                        isLikedSongs()
                    )
                )
                return true
            }
        }
        return false
    }

    /**
     * Loads the playlist and then syncs the currently playing track.
     */
    fun onStartPlaylistDetail(context: Context) {
        requestPlaylistInfo(context)
        getCurrentPhonogramPlaying()
    }

    fun navigateTo(rootNavigation: RootNavigation) {
        _playListInteraction.value = PlayListInteraction.NavigateTo(rootNavigation, null)
    }

    /**
     * Unregistering stops bus delivery to a cleared view model; cancelling the Timer drops pending
     * refresh tasks and ends its thread.
     */
    override fun onCleared() {
        super.onCleared()
        BusProvider.getInstance().unregister(this)
        downloadStateTimer.cancel()
    }

    fun onClickShare() {
        playlistVO?.let {
            playlistAnalyticsUseCase.sendShareAnalytic(it)
            _playListInteraction.value =
                PlayListInteraction.ShareIntent(it, SourceMenuEnum.DETAIL_CONTENT)
        }
    }

    fun onClickShuffleButton() {
        playlistVO?.let {
            playlistAnalyticsUseCase.sendShuffleAnalytic(it)
        }
        startPlayback(true)
    }

    fun onClickPlayButton() {
        playlistVO?.let {
            playlistAnalyticsUseCase.sendPlayAnalytic(it)
        }
        startPlayback(false)
    }

    fun isOwnerPlaylist(playList: PlaylistVO?, context: Context): Boolean {
        return PlaylistUtils.isOwnerUserPlaylist(playList, context)
    }

    /**
     * Offline it only refreshes the state, and in preview it shows the premium alert. Otherwise it
     * returns while an enqueue is in progress, then routes by status: 0 or 4 start a download, 2
     * cancels or removes it, and 1 or 3 open the delete confirmation. Other values do nothing, and
     * the default of 4 starts a download.
     */
    fun onDownloadPlaylistClick(status: Int = 4, context: Context) {
        if (isOffline) {
            refreshPlaylistDownloadState()
            return
        }

        // Analytics are sent before the offline-free checks that follow, so preview users are
        // counted too.
        playlistVO?.let {
            playlistAnalyticsUseCase.sendDownloadAnalytic(
                it
            )
        }

        if (playListUseCase.isPreview()) {
            _playListInteraction.value = PlayListInteraction.ShowAtDownloadPremiumAlert
        } else {
            if (isLikedSongs()){
                if (repository.isEnqueueing) return
            } else {
                if (downloadPlayListUseCase.isEnqueueingDownloadActions) return
            }
            playlistVO?.let {
                when (status) {
                    0, 4 -> {
                        refreshPlaylistDownloadState()
                        viewModelScope.launch(dispatcher) {
                            if (isLikedSongs()) {
                                repository.setDownloadAll(true)
                                repository.downloadAllTracks()
                                // State 3 and the FAVORITE_DOWNLOAD_STATE event are published as
                                // soon as the liked-songs download calls return.
                                _playlistDownloadState.value = 3
                                AppEventBusController.publishEvent(
                                    AppEventBus(AppEventType.FAVORITE_DOWNLOAD_STATE, null)
                                )
                            } else {
                                downloadPlayListUseCase.downloadPlaylist(it, context)
                            }
                        }
                    }
                    2 -> {
                        viewModelScope.launch(dispatcher) {
                            if (isLikedSongs()) {
                                repository.cancelAllTracksDownload()
                            } else {
                                downloadPlayListUseCase.removeDownloadedPlaylist(it)
                            }
                        }
                    }
                    1, 3 -> {
                        deletePlaylist()
                    }
                }
            }
        }
    }

    /**
     * Users with incomplete data get IncompleteDataDialog followed right away by CompleteProfile,
     * which stays the current value; otherwise the follow flag is toggled.
     */
    fun onFollowClick(context: Context) {
        playlistVO?.let {
            playlistAnalyticsUseCase.sendFavoriteAnalytic(it)
        }

        if (!playListUseCase.userHasCompleteData(context)) {
            _playListInteraction.value =
                PlayListInteraction.IncompleteDataDialog(
                    playListUseCase.getIncompleteDataMessage(4)
                )
            _playListInteraction.value = PlayListInteraction.CompleteProfile(
                apaMetaDataRepository.getApaText(
                    COMPLETE_PROFILE
                )
            )
        } else {
            // The toggle is optimistic: false becomes true in the cache and on the button before
            // the request, and each emission of the follow flow applies the same value again.
            val playlist = playlistVO ?: return
            val isToBeFollowed = !playlist.isFollowing
            playlistVO?.isFollowing = isToBeFollowed
            followedActivation(isToBeFollowed)
            viewModelScope.launch(dispatcher) {
                val followPlaylist =
                    playListUseCase.getFollowPlaylist(isToBeFollowed, playlistVO!!, context, playlistType)
                followPlaylist.collectLatest {
                    followedActivation(isToBeFollowed)
                }
            }
        }
    }

    /**
     * The collector lives in viewModelScope until the view model is cleared.
     */
    private fun observeAddedToPlaylistSong() {
        viewModelScope.launch {
            AppEventBusController.eventBus
                .filter { it.id == AppEventType.ITEM_ADDED_TO_PLAYLIST }
                .collectLatest {
                    // Marks the current playlist to be requested again
                    reloadPlaylistId = playlistId
                }
        }
    }

    /**
     * In preview, a track plays only if the first-free check allows it, and the list-blocked flag
     * is then recomputed for that track. Outside preview, the track plays directly from its
     * position.
     */
    fun onItemClick(trackVO: TrackVO, position: Int) {
        if (isPreview()) {
            if (reproductionPlayListUseCase.canPlayFirstFree(trackVO.getPhonogramId(), true)) {
                val playlist = playlistVO?.let {
                    playlistAnalyticsUseCase.sendTrackSelected(trackVO)
                    playListUseCase.clonePlaylistForFreshPlay(it, isLikedSongs())
                }
                reproductionPlayListUseCase.playFromPosition(
                    position,
                    true,
                    playlist)
            } else {
                _playListInteraction.value = PlayListInteraction.ShuffleAlert
                // Setting false and then true makes the flow emit even when it was already true,
                // so the button animates again.
                _isAnimatedButton.value = false
                _isAnimatedButton.value = true
            }
            invokeListBlocked(trackVO.getPhonogramId(), false)
        } else {
            playlistAnalyticsUseCase.sendTrackSelected(trackVO)
            reproductionPlayListUseCase.playFromPosition(
                position, false,
                playlistVO?.let { playListUseCase.clonePlaylistForFreshPlay(it, isLikedSongs()) })
        }
    }

    internal fun followedActivation(isFollowing: Boolean) {
        _isFollowed.value = isFollowing
    }

    /**
     * Liked songs are identified only by an empty playlistId.
     */
    fun isLikedSongs(): Boolean {
        return playlistId.isEmpty()
    }

    fun isPreview(): Boolean {
        return playListUseCase.isPreview()
    }

    fun removeDownloadedPlaylist() {
        viewModelScope.launch(dispatcher) {
            // Liked songs have no numeric playlist id to post
            if (!isLikedSongs()) {
                // The DeletePhonogram data type depends on whether the screen was opened offline.
                if (isOffline) {
                    busProvider?.post(DeletePhonogram(playlistId.toInt(), DataType.OFFLINE))
                } else {
                    busProvider?.post(DeletePhonogram(playlistId.toInt(), DataType.PLAYLIST))
                }
            }
            if (isLikedSongs()) {
                // Clears the download-all flag before cancelling and resets the published state to
                // 0 without waiting for the repository.
                repository.setDownloadAll(false)
                repository.cancelAllTracksDownload()
                _playlistDownloadState.value = 0
            } else {
                downloadPlayListUseCase.removeDownloadedPlaylist(playlistVO)
            }
        }
    }

    fun resetInteractions() {
        _playListInteraction.value = PlayListInteraction.None
    }

    fun resetShuffleAlert() {
        _isAnimatedButton.value = false
    }

    /**
     * A null phonogram id is sent as -1.
     */
    internal fun invokeListBlocked(phonogramId: Int?, saveTimestamp: Boolean) {
        _isListBlocked.value =
            !reproductionPlayListUseCase.canPlayFirstFree(phonogramId ?: -1, saveTimestamp)
    }

    /**
     * Recomputes the blocked flag once the first free play has been cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun firstFreePlayCleared(event: FirstFreePlayCleared?) {
        invokeListBlocked(null, false)
    }

    companion object {
        /**
         * Localized text key for the complete-profile interaction in onFollowClick.
         */
        private const val COMPLETE_PROFILE = "dialog_incomplete_data_follow_lists"
        private const val PLAYING_DEEPLINK_KEY = "isPlayingDeepLink"
    }

    /**
     * Hides the dialog opened by a download click with status 1 or 3.
     */
    fun dismissDeleteDialogConfirmation() {
        _deleteDialogConfirmation.value = null
    }

    val deleteDialogConfirmation: StateFlow<ErrorDialogFields?>
        get() = _deleteDialogConfirmation
}
