/*
 * Drives the My Music albums screen. It loads albums through the use case with the current filter,
 * sends each load result to the UI through a channel, and publishes the download state of one
 * album at a time through a state flow. Download start and finish events from the bus, and
 * download-album clicks on the app event bus, trigger silent reloads and new download-state
 * checks. Call init first so the filter is restored before the first load; initializeViewModel
 * supplies the options-dialog callback and offline flag. The instance registers on the bus when it
 * is built and unregisters in onCleared.
 */
package com.fenrofen.presentation.mymusic.albums

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrarix.models.AlbumVO
import com.alrarix.models.config.Filter
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.repository.album.AlbumDownloadRepositoryImpl
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.mymusic.albums.AlbumsUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.mymusic.FilterOption
import com.fenrofen.entity.playlists.DownloadInfo
import com.fenrofen.presentation.dialog.MyMusicFilterModel
import com.fenrofen.utils.AppEventBusController
import com.fenrofen.utils.AppEventType
import com.draralor.imk.events.BusProvider
import com.draralor.imk.events.FinishDownload
import com.draralor.imk.events.StartDownload
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@HiltViewModel
class MyMusicAlbumsViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val useCase: AlbumsUseCase,
    private val filterViewModel: MyMusicFilterModel,
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase,
    private val albumDownloadRepositoryImpl: AlbumDownloadRepositoryImpl
) : ViewModel() {
    /**
     * Set only from a Status.Success result and null until the first one, so download-state walks
     * do nothing before a successful load.
     */
    internal var albums: List<AlbumVO>? = null
    /**
     * A default Channel is rendezvous, so send suspends until a collector of status takes the
     * item, and receiveAsFlow gives each status to one collector only.
     */
    internal val _status = Channel<Status<List<AlbumVO>>>()
    internal var emptyText by mutableStateOf("")
    internal var emptyTextOffline by mutableStateOf("")
    val filterMutable = mutableStateOf(FilterOption())
    val status = _status.receiveAsFlow()
    /**
     * Holds only the most recently checked album; each check replaces the previous album's entry.
     */
    private val _dataDownload: MutableStateFlow<DownloadInfo?> by lazy { MutableStateFlow(null) }
    private var showMoreOptionsDialog: ((AlbumVO) -> Unit)? = null
    private var isOffline: Boolean = false

    init {
        BusProvider.getInstance().register(this)
    }

    /**
     * Restores the filter saved under "album" into filterMutable, which requestContent reads when
     * it builds its query.
     */
    private fun initFilter(context: Context) {
        val filter = filterViewModel.getFilterValue(context, "album")

        filterMutable.value = FilterOption(
            key = filter.getKey(),
            name = filter.filter,
            order = filter.order,
            orderBy = filter.orderBy
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun finishDownload(event: FinishDownload) {
        val phonogramId = event.phonogramId?.toInt()
        phonogramId?.let { phonogramId ->
            onDownloadFinish(phonogramId)
        }
    }

    /**
     * Reloads without a loading indicator only when the track belongs to at least one album. The
     * walk at the end starts at once and does not wait for that reload, so it uses the album list
     * from before the reload.
     */
    private fun onDownloadFinish(phonogramId: Int) {
        viewModelScope.launch(dispatcher) {
            val getAlbumsIdsByTrackId = albumDownloadRepositoryImpl.getAlbumsIdsByTrackId(phonogramId)
            if (getAlbumsIdsByTrackId != null && getAlbumsIdsByTrackId.isNotEmpty()) {
                requestContent(showLoading = false)
            }
        }
        observeAlbumsDownloadState()
    }

    fun getLabel(name: String): String {
        return apaMetaDataRepository.getApaText(name)
    }

    /**
     * Order matters: initFilter must run before requestContent reads filterMutable. On a first
     * call albums is still null, so the download-state walk returns at once.
     */
    fun init(context: Context) {
        emptyText = getLabel(MY_MUSIC_ALBUMS_EMPTY)
        emptyTextOffline = getLabel(MY_MUSIC_ALBUMS_EMPTY_OFFLINE)
        initFilter(context)
        requestContent(showLoading = true)
        observeAlbumsDownloadState()
    }

    fun initializeViewModel(
        showMoreOptionsDialog: (AlbumVO) -> Unit,
        isOffline: Boolean
    ) {
        this.showMoreOptionsDialog = showMoreOptionsDialog
        this.isOffline = isOffline
        observeDownloadAlbumClick()
    }

    /**
     * Takes only the first emission of the state flow, so each call records a one-time snapshot
     * rather than following later changes.
     */
    fun observePlaylistDownloadState(album: AlbumVO) {
        viewModelScope.launch {
            val state = albumDownloadRepositoryImpl.getDownloadState(album).first()
            _dataDownload.value =
                DownloadInfo(album.id.toInt(), state)
        }
    }

    /**
     * The album name is lowercased; a null name puts null under content_title.
     */
    fun onAlbumClick(album: AlbumVO) {
        val bundle = Bundle().apply {
            putString("menu_option", "albums")
            putString("content_type", "albums")
            putString(
                "content_title",
                album.albumName?.lowercase()
            )
        }
        firebaseEngagementUseCase.sendEvent("select_mymusic_menu", bundle)
    }

    override fun onCleared() {
        super.onCleared()
        BusProvider.getInstance().unregister(this)
    }

    fun onFavorite(album: AlbumVO) {
        // Waits 300 ms, then reloads with the loading indicator shown.
        viewModelScope.launch(dispatcher) {
            delay(300L)
            requestContent(showLoading = true)
        }
    }

    fun onOptionsClick(album: AlbumVO) {
        showMoreOptionsDialog?.invoke(album)
    }

    /**
     * A download start uses the same path as a finish: a reload if the track is in an album, then
     * a state walk.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun startDownload(event: StartDownload) {
        onDownloadFinish(event.phonogramId.toInt())
    }

    /**
     * A null filter changes nothing. Otherwise the key is saved, mirrored into filterMutable and a
     * reload runs without a loading indicator.
     */
    fun updateFilter(context: Context, newFilter: Filter?) {
        newFilter?.let {
            filterViewModel.saveFilterValue(
                context,
                "album",
                newFilter.getKey()
            )
            filterMutable.value = FilterOption(
                key = newFilter.getKey(),
                name = it.filter,
                order = it.order,
                orderBy = it.orderBy
            )
            requestContent(showLoading = false)
        }
    }

    /**
     * Checks the albums one by one with 300 ms before each, so 10 albums take about 3 s; every
     * check overwrites dataDownload.
     */
    internal fun observeAlbumsDownloadState() {
        viewModelScope.launch {
            albums?.forEach { itAlbum ->
                delay(300L)
                observePlaylistDownloadState(itAlbum)
            } ?: return@launch
        }
    }

    private fun observeDownloadAlbumClick() {
        viewModelScope.launch {
            // For this event type, data is cast to AlbumVO; the album is checked first, then the
            // whole list is walked.
            AppEventBusController.eventBus
                .filter { it.id == AppEventType.CLICK_DOWNLOAD_ALBUM }
                .collectLatest {
                    it.data?.let { data ->
                        observePlaylistDownloadState(data as AlbumVO)
                    }
                    observeAlbumsDownloadState()
                }
        }
    }

    private var contentJob: Job? = null

    /**
     * Cancelling the earlier job keeps a slower previous load from sending results or setting
     * albums after a newer request, such as one started by a filter change.
     */
    private fun requestContent(showLoading: Boolean = false) {
        contentJob?.cancel()
        contentJob = viewModelScope.launch(dispatcher) {
            useCase.getAlbums(showLoading, filterMutable.value)
                .collectLatest {
                    if (it is Status.Success) {
                        albums = it.data
                    }
                    _status.send(it)
                }
        }
    }

    val dataDownload: StateFlow<DownloadInfo?>
        get() = _dataDownload

    /**
     * The filter is hidden offline or when no "album" filter options exist.
     */
    fun showFilter(): Boolean {
        return !isOffline && filterViewModel.getList("album").isNotEmpty()
    }

    /**
     * Keys passed to getLabel for the two empty-state texts.
     */
    companion object {
        const val MY_MUSIC_ALBUMS_EMPTY = "my_music_albums_empty"
        const val MY_MUSIC_ALBUMS_EMPTY_OFFLINE = "no_result_my_album_offline"
    }
}
