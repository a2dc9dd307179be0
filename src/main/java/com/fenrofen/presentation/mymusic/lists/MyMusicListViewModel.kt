/*
 * Drives the playlists list of the "my music" screen. Playlists come from one of three places: the
 * offline source, the use case's cached list, or a Paging 3 pager over MyPlaylistsDataSource. They
 * are exposed as flows, together with the favorite-songs count and per-playlist download states.
 * One-shot UI events go out through the interaction channel. Download events arrive on the shared
 * event bus, which the class joins in init and leaves in onCleared. initializeViewModel must run
 * before the subtitle methods, and the screen must fill playlistsVO through addItem for download
 * lookups to find any playlist.
 */
package com.fenrofen.presentation.mymusic.lists

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.alrarix.managers.ApaManager
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO
import com.alrarix.models.UserVO
import com.alrarix.models.config.Filter
import com.alrarix.repository.interfaces.MyFavoriteSongsRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.repository.playlists.LikedSongsDownloadRepository
import com.fenrofen.data.repository.playlists.PlaylistDownloadRepositoryImpl
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.mymusic.lists.MyMusicListUseCase
import com.fenrofen.domain.usecase.common.UtilUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.userplaylist.mymusic.MyPlaylistsDataSource
import com.fenrofen.entity.home.new_home.alert.mymusic.lists.FavoriteSong
import com.fenrofen.entity.home.new_home.alert.mymusic.lists.Following
import com.fenrofen.entity.home.new_home.alert.mymusic.lists.MyMusicList
import com.fenrofen.entity.home.new_home.alert.mymusic.lists.MyMusicListInteraction
import com.fenrofen.entity.mymusic.FilterOption
import com.fenrofen.entity.playlist.edit.EditPlaylistSheetFields
import com.fenrofen.entity.playlists.DownloadInfo
import com.fenrofen.presentation.dialog.MyMusicFilterModel
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.draralor.imk.events.BusProvider
import com.draralor.imk.events.FinishDownload
import com.draralor.imk.events.NewPlaylistCreatedEvent
import com.draralor.imk.events.QueueDownload
import com.draralor.imk.events.StartDownload
import com.draralor.imk.events.TakeDownPhonogram
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Every launch and async in this class runs on the injected IO dispatcher, so callbacks and
 * interaction sends here happen off the main thread.
 */
@HiltViewModel
class MyMusicListViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val myMusicListUseCase: MyMusicListUseCase,
    private val filterViewModel: MyMusicFilterModel,
    private val dataSource: MyPlaylistsDataSource,
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase,
    internal val playlistDownloadRepositoryImpl: PlaylistDownloadRepositoryImpl,
    private val likedSongsDownloadRepositoryImpl: LikedSongsDownloadRepository,
    private var repository: MyFavoriteSongsRepository,
    private var utilUseCase: UtilUseCase,
) : ViewModel() {
    /**
     * Assigned in initializeViewModel; showMoreIconClick calls it, so a click before
     * initialization throws because the property is still lateinit.
     */
    lateinit var onShowMoreItemClick: (PlaylistVO) -> Unit
    lateinit var showMoreOptionsDialog: (PlaylistVO) -> Unit
    lateinit var onNewPlayListClick: () -> Unit
    /**
     * Filled from the "tracks_text" metadata in initializeViewModel and appended by both subtitle
     * builders; reading it earlier throws.
     */
    private lateinit var tracksText: String
    /**
     * When true, onViewCreated takes the offline source, showFilter returns false and
     * buildFollowingView returns null.
     */
    var isOffline: Boolean = false

    init {
        // Registration lets the bus call the @Subscribe methods below; onCleared unregisters, so
        // the pair must stay together.
        BusProvider.getInstance().register(this)
    }

    /**
     * Replaced with each PagingData that loadPlaylists collects; it stays empty on the cache and
     * offline paths.
     */
    var playlists: MutableStateFlow<PagingData<PlaylistVO>> = MutableStateFlow(PagingData.empty())
    /**
     * Filled only from outside through addItem and clearItems; the download handlers scan toList()
     * snapshots of it on the IO dispatcher.
     */
    private val playlistsVO: MutableList<PlaylistVO> = mutableListOf()
    val favoriteSongsTitle = apaMetaDataRepository.getApaText("my_music_favorite_song_title")

    val fields = mutableStateOf(EditPlaylistSheetFields())
    internal val _isLoading by lazy { MutableStateFlow(false) }

    /**
     * A default Channel() is a rendezvous channel: send suspends until a collector takes the item,
     * which is why every send is wrapped in a launched coroutine. receiveAsFlow hands each event
     * to one collector only.
     */
    internal val _myMusicListInteraction: Channel<MyMusicListInteraction> =
        Channel()
    val myMusicListInteraction = _myMusicListInteraction.receiveAsFlow()
    /**
     * Holds the list shown on the cache and offline paths, set through prepareOptions.
     */
    private val _playlistVO by lazy {
        MutableStateFlow<List<PlaylistVO>>(mutableListOf())
    }
    /**
     * Stays at FAVORITE_DEFAULT until getFavoriteDownloadState reads the first state for the
     * liked-songs playlist.
     */
    private val _playlistFavoriteDownloadState by lazy {
        MutableStateFlow(
            FAVORITE_DEFAULT,
        )
    }
    val filterMutable = mutableStateOf(FilterOption())
    /**
     * The favorite-song count; -1 means not loaded yet, and getLabelFavoriteSong turns that into
     * an empty label.
     */
    private val _favoriteTracks by lazy { MutableStateFlow(FAVORITE_DEFAULT) }
    /**
     * Carries only the latest DownloadInfo. Being a StateFlow, it conflates values: when several
     * playlists emit in quick succession, a collector may see only the last one, and an equal
     * value is not re-delivered. onViewCreated resets it to null.
     */
    private val _dataDownload by lazy { MutableStateFlow<DownloadInfo?>(null) }

    /**
     * MAIN_ORDERED queues delivery on the main thread; the phonogram id is narrowed to Int before
     * the lookup moves to the IO dispatcher.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun startDownload(event: StartDownload) {
        val phonogramId = event.phonogramId.toInt()
        viewModelScope.launch(dispatcher) {
            observePlaylistDownloadState(phonogramId)
        }
    }

    /**
     * Same lookup as startDownload, but the event's id is used as is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun queueDownload(event: QueueDownload) {
        val id = event.id
        viewModelScope.launch(dispatcher) {
            observePlaylistDownloadState(id)
        }
    }

    /**
     * Uses MAIN mode, so when posted from the main thread it runs at once instead of being queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun takedownPhonogram(event: TakeDownPhonogram) {
        val phonogramId = event.phonogramId.toInt()
        viewModelScope.launch(dispatcher) {
            observePlaylistDownloadState(phonogramId)
        }
    }

    /*
     * Refreshes the download state of the playlist holding the finished phonogram
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun finishDownload(event: FinishDownload) {
        // The download refresh is skipped when the phonogram id is null, when playlistsVO is
        // empty, or when no playlist lists the phonogram.
        val phonogramId = event.phonogramId
        viewModelScope.launch(dispatcher) {
            if (phonogramId != null) {
                val playlistId = if (playlistsVO.isEmpty()) {
                    return@launch
                } else {
                    // find keeps only the first match: if phonogram 7 sits in playlists 3 and 5 in
                    // that order, only playlist 3 is refreshed.
                    playlistsVO.find {
                        phonogramId.toInt() in it.idPhonograms
                    }?.id
                        ?: return@launch
                }
                // The favorite count is re-requested only when a matching playlist exists.
                updateFavoriteTracks()
                observePlaylistDownloadStateById(playlistId)
            }
        }
    }


    /*
     * A playlist made (or a downloaded one deleted) elsewhere, as from the new-playlist button's
     * sheet: the lists load again, as onRestart does, on the posting thread (as the older playlists
     * screens take it).
     */
    @Subscribe
    fun newPlaylistCreated(event: NewPlaylistCreatedEvent) {
        onRestart()
    }

    /**
     * On success the count replaces _favoriteTracks; the empty failure callback leaves the
     * previous value, which may still be -1.
     */
    fun updateFavoriteTracks() {
        repository.requestProfileTracks(
            {
                _favoriteTracks.value = it.toInt()
            },
            {
            },
        )
    }

    /**
     * Order matters: the fields and tracksText are set first, then the saved filter is read, then
     * the count is requested, and onViewCreated picks the list source last.
     */
    fun initializeViewModel(
        context: Context,
        isOffline: Boolean,
        onShowMoreItemClick: (PlaylistVO) -> Unit,
        onNewPlayListClick: () -> Unit,
    ) {
        this.isOffline = isOffline
        this.onShowMoreItemClick = onShowMoreItemClick
        this.onNewPlayListClick = onNewPlayListClick
        tracksText = apaMetaDataRepository.getApaText("tracks_text")
        initFilter(context)
        updateFavoriteTracks()
        onViewCreated()
    }

    /**
     * Pushes None so the screen drops the last interaction it handled; it behaves the same as
     * onHideAlertDialog.
     */
    fun resetInteractionState() {
        viewModelScope.launch(dispatcher) {
            _myMusicListInteraction.send(MyMusicListInteraction.None)
        }
    }

    /**
     * A null filter changes nothing. Otherwise the key is saved under "playlist", the order is
     * passed to the data source, and only then are the lists reloaded through onRestart.
     */
    fun updateFilter(
        context: Context,
        newFilter: Filter?,
    ) {
        newFilter?.let {
            filterMutable.value = FilterOption(
                it.getKey(),
                it.filter,
                it.order,
                it.orderBy,
            )
            filterViewModel.saveFilterValue(context, "playlist", it.getKey())

            viewModelScope.launch(dispatcher) {
                dataSource.setNewOrder(filterMutable.value)
                onRestart()
            }
        }
    }

    /**
     * Restores the filter saved under "playlist" into filterMutable without reloading anything.
     */
    private fun initFilter(context: Context) {
        val filterValue: Filter = filterViewModel.getFilterValue(context, "playlist")
        filterMutable.value = FilterOption(
            filterValue.getKey(),
            filterValue.filter,
            filterValue.order,
            filterValue.orderBy,
        )
    }

    /**
     * Offline mode, or an empty filter list for "playlist", hides the filter.
     */
    fun showFilter(): Boolean = !isOffline && filterViewModel.getList("playlist").isNotEmpty()

    /**
     * The first page asks for 40 items and later pages for 100; a new load starts when the view
     * comes within 3 items of the loaded edge. Every generation reuses the same dataSource
     * instance. cachedIn keeps loaded pages for the life of viewModelScope, and collectLatest
     * copies each PagingData into playlists.
     */
    private fun loadPlaylists() {
        val result =
            Pager(
                PagingConfig(
                    pageSize = 100,
                    prefetchDistance = 3,
                    initialLoadSize = 40,
                ),
                pagingSourceFactory =
                    { dataSource },
            ).flow
                .cachedIn(viewModelScope)
        viewModelScope.launch(dispatcher) {
            result.collectLatest {
                playlists.value = it
            }
        }
    }

    /**
     * The analytics event is sent before the profile check. With an incomplete profile the
     * CompleteData interaction carries the util message, or "" when that message is null;
     * otherwise the new-playlist interaction is sent.
     */
    fun onNewPlaylistClick(context: Context) {
        viewModelScope.launch(dispatcher) {
            clickNewPlaylistClick()
            if (!utilUseCase.userHasCompleteData(context)) {
                _myMusicListInteraction.send(
                    MyMusicListInteraction.CompleteData(
                        utilUseCase.getIncompleteDataMessage(
                            93,
                        ) ?: "",
                    ),
                )
            } else {
                playlistVO
                _myMusicListInteraction.send(
                    MyMusicListInteraction.NewPlaylistClickListener,
                )
            }
        }
    }

    /**
     * The analytics event is sent even for a null playlist, but navigation happens only for a
     * non-null one, with the id as a string under "plId" and the type under "type".
     */
    fun onPlayListClick(playlistVO: PlaylistVO?) {
        viewModelScope.launch(dispatcher) {
            clickPlaylistClick(playlistVO)
            playlistVO?.let {
                _myMusicListInteraction.send(
                    MyMusicListInteraction.NavigateTo(
                        RootNavigation.PLAYLIST_DETAIL,
                        Bundle().apply {
                            putString("plId", it.id.toString())
                            putInt("type", it.playlistType)
                        },
                    ),
                )
            }
        }
    }

    fun addItem(playListItem: PlaylistVO) {
        playlistsVO.add(playListItem)
    }

    fun clearItems() {
        playlistsVO.clear()
    }

    /**
     * Logs the favorite-playlists selection, then asks the screen to open the following list with
     * no arguments.
     */
    fun onPlayListFavoriteClick() {
        viewModelScope.launch(dispatcher) {
            clickPlaylistFavorite()
            _myMusicListInteraction.send(
                MyMusicListInteraction.NavigateTo(
                    RootNavigation.FOLLOWING_LIST,
                    null,
                ),
            )
        }
    }

    /**
     * Opens the playlist detail screen with an "EntityInfo" argument instead of a playlist id.
     */
    fun onFavoriteSongClick() {
        viewModelScope.launch(dispatcher) {
            clickFavoriteSong()
            _myMusicListInteraction.send(
                MyMusicListInteraction.NavigateTo(
                    RootNavigation.PLAYLIST_DETAIL,
                    Bundle().apply {
                        putString("EntityInfo", "plId")
                    },
                ),
            )
        }
    }

    /**
     * The use case decides when its callback fires; that callback runs onViewCreated, which
     * chooses the source again.
     */
    fun onRestart() {
        myMusicListUseCase.onRestartLists {
            onViewCreated()
        }
    }

    /**
     * Precedence is pathCover, then playlistCoverPath, then the first entry of covers, else "".
     * Example: pathCover "", playlistCoverPath null and covers ["a","b"] give "a".
     */
    fun getImage(playlistVO: PlaylistVO): String =
        when {
            playlistVO.pathCover.isNullOrEmpty() -> {
                if (playlistVO.playlistCoverPath.isNullOrEmpty()) {
                    playlistVO.covers.takeIf { !it.isNullOrEmpty() && it.size >= 1 }?.run {
                        this[0]
                    } ?: ""
                } else {
                    playlistVO.playlistCoverPath
                }
            }

            else -> playlistVO.pathCover
        }

    /**
     * Offline mode gets no Following entry; online it is titled from "favorite_playlists" with an
     * empty subtitle.
     */
    fun buildFollowingView(): MyMusicList? =
        if (isOffline) {
            null
        } else {
            Following(
                getTitle("favorite_playlists"),
                "",
            )
        }

    fun getTitle(key: String) = apaMetaDataRepository.getApaText(key)

    /**
     * Returns "" when the playlist has no user. Type 3 shows the system owner text. A first name
     * that already contains the last name is shown alone: firstName "X Y" with lastName "Y" gives
     * "<of> X Y ・ 12 <tracks>". The count comes from trackList.size.
     */
    fun getSubtitle(playlistVO: PlaylistVO): String {
        val user = playlistVO.user ?: return ""
        val originalResult = "${ApaManager.getInstance().metadata.getString("of")} "
        val firstNameNotNull = user.firstName != null
        val lastNameNotNull = user.lastName != null
        val firstName = user.firstName.toString()
        val lastName = user.lastName
        val result = if (playlistVO.playlistType == 3) {
            "$originalResult${apaMetaDataRepository.getApaText("system_playlist_owner")}"
        } else if (firstNameNotNull && lastNameNotNull) {
            if (firstName.contains(lastName.toString())) {
                "$originalResult$firstName"
            } else {
                "$originalResult$firstName $lastName"
            }
        } else {
            "$originalResult$firstName"
        }
        return "$result ・ ${playlistVO.trackList.size} ${getTracksLabel()}"
    }

    /**
     * Unlike getSubtitle, this uses numTracks and adds no owner prefix. With lastName "Y" and 5
     * tracks it gives "X Y ・ 5 <tracks>"; with an empty lastName, "X ・ 5 <tracks>". Both branches
     * leave one space before the dot.
     */
    fun getPlayListSubtitle(playlistVO: PlaylistVO): String {
        val result: String
        val firstName = playlistVO.user?.firstName
        val lastName = playlistVO.user?.lastName ?: ""
        val separateWhiteSpace = " "
        return if (!playlistVO.user?.lastName.isNullOrEmpty()) {
            result = "$firstName $lastName"
            "$result$separateWhiteSpace・ ${playlistVO.numTracks} ${getTracksLabel()}"
        } else {
            result = "$firstName "
            "$result・ ${playlistVO.numTracks} ${getTracksLabel()}"
        }
    }

    /**
     * The reset and the order update run in a separate coroutine; the source choice below does not
     * wait for them. Offline takes precedence over the cache, and a cached list skips the pager.
     */
    fun onViewCreated() {
        viewModelScope.launch(dispatcher) {
            _dataDownload.emit(null)
            dataSource.setNewOrder(filterMutable.value)
        }
        val playlists = myMusicListUseCase.getPlaylistsCache()
        when {
            isOffline -> requestPlaylistsOffline()
            playlists != null -> prepareOptions(playlists)
            else -> loadPlaylists()
        }
    }

    /**
     * Copies the list so that later changes to the caller's list do not reach the flow.
     */
    internal fun prepareOptions(playlists: List<PlaylistVO>) {
        _playlistVO.value = playlists.toMutableList()
    }

    /**
     * Each call starts another liked-songs download lookup before returning the favorites entry.
     */
    fun buildFavoritesView(): MyMusicList {
        observeSongsFavoriteDownload()
        return FavoriteSong(
            getTitle("my_music_favorite_song_title"),
            getTitle("my_music_favorite_song_subtitle"),
        )
    }

    private fun getTracksLabel() = tracksText

    /**
     * Not called from onCleared, so the use-case cache lives on until the screen clears it.
     */
    fun onClear() {
        myMusicListUseCase.clearCache()
    }

    private fun clickFavoriteSong() {
        val data =
            Bundle().apply {
                putString("menu_option", "playlists")
                putString("content_type", "song")
                putString("content_title", "favorited songs")
            }
        firebaseEngagementUseCase.sendEvent("select_mymusic_menu", data)
    }

    private fun clickNewPlaylistClick() {
        val data =
            Bundle().apply {
                putString("menu_option", "create new playlist")
                putString("content_type", "playlist")
            }
        firebaseEngagementUseCase.sendEvent("select_mymusic_menu", data)
    }

    /**
     * content_title is added only when the title is non-empty, and it is lowercased; all four
     * analytics helpers share the "select_mymusic_menu" event name.
     */
    private fun clickPlaylistClick(playlistVO: PlaylistVO?) {
        val data =
            Bundle().apply {
                putString("menu_option", "playlists")
                putString("content_type", "playlist")
                if (!playlistVO?.title.isNullOrEmpty()) {
                    putString("content_title", playlistVO?.title?.lowercase())
                }
            }
        firebaseEngagementUseCase.sendEvent("select_mymusic_menu", data)
    }


    private fun clickPlaylistFavorite() {
        val data =
            Bundle().apply {
                putString("menu_option", "playlists")
                putString("content_type", "playlist")
                putString("content_title", "favorited playlists")
            }
        firebaseEngagementUseCase.sendEvent("select_mymusic_menu", data)
    }

    fun onHideAlertDialog() {
        viewModelScope.launch(dispatcher) {
            _myMusicListInteraction.send(
                MyMusicListInteraction.None,
            )
        }
    }

    /**
     * The method passes itself as the retry callback. Each emitted pair updates the list and then
     * sends its interaction; because of the rendezvous channel, the next pair waits until the
     * screen receives the interaction.
     */
    internal fun requestPlaylistsOffline() {
        viewModelScope.launch(dispatcher) {
            myMusicListUseCase.getPlaylistsOffline(::requestPlaylistsOffline).collectLatest { (playlists, interaction) ->
                prepareOptions(playlists)
                _myMusicListInteraction.send(interaction)
            }
        }
    }

    /**
     * A null playlist is ignored; the callback runs on the IO dispatcher, not the main thread.
     */
    fun showMoreIconClick(playlistVO: PlaylistVO?) {
        viewModelScope.launch(context = dispatcher) {
            playlistVO?.let { onShowMoreItemClick(it) }
        }
    }

    // Favorite
    private fun getLikedSongsPlaylist(trackList: List<TrackVO>): PlaylistVO {
        // Builds a liked-songs playlist with an empty UserVO; originTrackList and trackList get
        // separate ArrayList copies, so changing one list leaves the other intact.
        val user = UserVO()
        val playlistVO = PlaylistVO()
        playlistVO.entityType = "favorite_list"
        playlistVO.originTrackList = ArrayList(trackList)
        playlistVO.title = apaMetaDataRepository.getApaText("my_music_favorite_song_title")
        playlistVO.trackList = ArrayList(trackList)
        playlistVO.user = user
        return playlistVO
    }

    /**
     * On success the tracks are wrapped with getLikedSongsPlaylist and their download state is
     * read; the empty failure callback leaves the state at its last value.
     */
    fun observeSongsFavoriteDownload() {
        viewModelScope.launch(dispatcher) {
            repository.requestMyTracks(
                {
                    val playlistVO = getLikedSongsPlaylist(it)
                    getFavoriteDownloadState(playlistVO)
                },
                {
                },
            )
        }
    }

    /**
     * Only the first state value is read, so later state changes are not followed.
     */
    private fun getFavoriteDownloadState(playlistVO: PlaylistVO) {
        viewModelScope.launch(dispatcher) {
            _playlistFavoriteDownloadState.value =
                likedSongsDownloadRepositoryImpl.getDownloadState(
                    playlistVO,
                ).first()
        }
    }

    val isLoading: StateFlow<Boolean>
        get() = _isLoading
    val favoriteTracks: StateFlow<Int>
        get() = _favoriteTracks
    val playlistFavoriteDownloadState: StateFlow<Int>
        get() = _playlistFavoriteDownloadState

    val playlistVO: StateFlow<List<PlaylistVO>>
        get() = _playlistVO
    val dataDownload: StateFlow<DownloadInfo?>
        get() = _dataDownload

    /**
     * The repository returns the playlist ids tied to the given id; a null result emits nothing.
     * After a 50 ms wait, each returned id is matched against a snapshot of playlistsVO, and one
     * DownloadInfo is emitted per match.
     */
    internal suspend fun observePlaylistDownloadState(id: Int) {
        val updatedPlaylistsIds =
            viewModelScope.async(dispatcher) {
                playlistDownloadRepositoryImpl.getPlaylistsIds(id)
            }.await()
        delay(50)
        updatedPlaylistsIds?.forEach { idP ->
            if (playlistsVO.isNotEmpty()) {
                playlistsVO.toList().forEach {
                    if (it.id == idP) {
                        val downloadState =
                            viewModelScope.async(dispatcher) {
                                playlistDownloadRepositoryImpl.getDownloadState(it).first()
                            }.await()
                        _dataDownload.emit(
                            DownloadInfo(
                                it.id,
                                downloadState,
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * A cold flow: each collection waits 50 ms, reads one download state and emits one
     * DownloadInfo.
     */
    fun observePlaylistDownloadStateAsFlow(playlists: PlaylistVO): Flow<DownloadInfo> =
        flow {
            delay(50)
            val downloadState = playlistDownloadRepositoryImpl.getDownloadState(playlists).first()
            emit(DownloadInfo(playlists.id, downloadState))
        }

    /**
     * Emits once for every entry whose id matches, so a duplicated playlist emits twice; an empty
     * list emits nothing.
     */
    suspend fun observePlaylistDownloadStateById(id: Int) {
        if (playlistsVO.isNotEmpty()) {
            playlistsVO.toList().forEach {
                if (it.id == id) {
                    val downloadState =
                        viewModelScope.async(dispatcher) {
                            playlistDownloadRepositoryImpl.getDownloadState(it).first()
                        }.await()
                    _dataDownload.emit(
                        DownloadInfo(
                            it.id,
                            downloadState,
                        ),
                    )
                }
            }
        }
    }

    /**
     * The caller's bundle is passed to the playlist detail screen unchanged.
     */
    fun goToNewPlayList(bundle: Bundle) {
        viewModelScope.launch(dispatcher) {
            _myMusicListInteraction.send(
                MyMusicListInteraction
                    .NavigateTo(
                        RootNavigation.PLAYLIST_DETAIL,
                        bundle,
                    ),
            )
        }
    }

    /**
     * Unregisters from the bus so it stops calling this view model after it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        BusProvider.getInstance().unregister(this)
    }

    companion object {
        /**
         * Sentinel meaning "not loaded yet" for both favorite flows.
         */
        const val FAVORITE_DEFAULT = -1
        const val FAVORITE_SONG_EMPTY = "favorite_song_label_empty"
        const val FAVORITE_SONG_SINGLE = "favorite_song_label_single"
        const val FAVORITE_SONG_MULTIPLE = "favorite_song_label_multiple"
    }

    /**
     * -1 gives "", 0 the empty text, and 1 the single text with "%s" replaced by "1". Any other
     * value, even a negative one, takes the multiple text: with 5, each "%s" becomes "5".
     */
    fun getLabelFavoriteSong(size: Int): String {
        return when (size) {
            FAVORITE_DEFAULT -> ""
            0 -> apaMetaDataRepository.getApaText(FAVORITE_SONG_EMPTY)
            1 -> apaMetaDataRepository.getApaText(FAVORITE_SONG_SINGLE).replace("%s", "$size")
            else -> apaMetaDataRepository.getApaText(FAVORITE_SONG_MULTIPLE).replace("%s", "$size")
        }
    }
}
