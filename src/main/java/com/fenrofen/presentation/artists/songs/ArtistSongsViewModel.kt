/*
 * Backs an artist's song list: it pages the artist's tracks into a state flow, starts full
 * playback or a preview through the player use case, and copies play and download events from the
 * event bus into state flows the screen reads. The ViewModel registers on the bus when built and
 * unregisters in onCleared, which also cancels the timer. Each download event updates that track's
 * state at once, then schedules a playlist-wide refresh half a second later, which runs only if
 * the latest event still names the same phonogram. Call init before playing or querying downloads,
 * since every PlaylistVO built here copies the artist id set there.
 */
package com.fenrofen.presentation.artists.songs

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.compose.LazyPagingItems

import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.managers.player.TrackDownloadStateProvider
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO
import com.fenrofen.data.ApaMetaDataRepositoryImpl
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.artists.detail.ArtistPlayerUseCase
import com.fenrofen.domain.artists.detail.ArtistTracksUseCase
import com.fenrofen.domain.download.DownloadPlayListUseCase
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.entity.home.new_home.playlists.DataDownload
import com.fenrofen.presentation.playlist.TrackStateInterface
import com.draralor.imk.events.BusProvider
import com.draralor.imk.events.DeletePhonogram
import com.draralor.imk.events.FinishDownload
import com.draralor.imk.events.FreeDownload
import com.draralor.imk.events.QueueDownload
import com.draralor.imk.events.StartDownload
import com.draralor.imk.events.StartPlay
import com.draralor.imk.events.TakeDownPhonogram
import com.draralor.imk.model.MySubscription

import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@HiltViewModel
class ArtistSongsViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val apaMetaDataRepositoryImpl: ApaMetaDataRepositoryImpl,
    private val playerMusicManager: PlayerMusicManager,
    private val downloadPlayListUseCase: DownloadPlayListUseCase,
    private val artistPlayerUseCase: ArtistPlayerUseCase,
    private val artistTracksUseCase: ArtistTracksUseCase,
    val imageManagerRepository: ImageManagerRepository,
) : ViewModel(), TrackStateInterface {

    /**
     * Set by init; getPlaylistVO copies it into every playlist it builds.
     */
    private var artistId: String = ""
    /**
     * Starts as empty PagingData so the list can render before the first page arrives.
     */
    private val _tracks: MutableStateFlow<PagingData<TrackVO>> =
        MutableStateFlow(value = PagingData.empty())

    /**
     * Looked up in the repository metadata under TITLE on every access, not cached.
     */
    val toolbarName: String
        get() = apaMetaDataRepositoryImpl.metadata.getString(TITLE)
    val tracks: MutableStateFlow<PagingData<TrackVO>>
        get() = _tracks
    @Volatile
    private var lastPhonogramDownloadStateChange = -1

    /**
     * One background thread runs every delayed playlist refresh; cancelled in onCleared.
     */
    private val downloadStateTimer = Timer()

    /**
     * Holds the latest non-null result of getPlaylistDownloadState; null until one arrives.
     */
    private val _playlistDownloadState: MutableStateFlow<Int?> by lazy { MutableStateFlow(value = null) }

    private val _phonogramId: MutableStateFlow<Int> by lazy { MutableStateFlow(value = 0) }
    override val phonogramId: StateFlow<Int> get() = _phonogramId

    private val _dataDownload: MutableStateFlow<DataDownload> by lazy {
        MutableStateFlow(value = DataDownload())
    }
    override val dataDownload: StateFlow<DataDownload> get() = _dataDownload

    private val _isListBlocked: MutableStateFlow<Boolean> by lazy {
        MutableStateFlow(false)
    }
    override val isListBlocked: StateFlow<Boolean>
        get() = _isListBlocked

    init {
        // Pairs with the unregister in onCleared; without that the bus would keep this ViewModel
        // reachable and keep calling its handlers.
        BusProvider.getInstance().register(this)
    }

    // region private fun
    @Suppress("SameParameterValue")
    private fun getPlaylistVO(position: Int = 0, tracKList: List<TrackVO> = listOf()) =
        PlaylistVO().apply {
            this.position = position
            entityType = "artist"
            this.artistID = this@ArtistSongsViewModel.artistId
            this.trackList = tracKList
            this.originTrackList = tracKList
        }

    /**
     * Debounce trace: events for id 7 at 0 ms and id 9 at 100 ms schedule tasks for 500 and 600
     * ms; at 500 ms the last id is 9, so that task skips, and at 600 ms it matches and refreshes
     * once.
     */
    private fun onPhonogramDownloadStateChange(phonogramId: Int) {
        val downloadState =
            TrackDownloadStateProvider().getDownloadState(TrackVO(phonogramId))
        _dataDownload.value = DataDownload(phonogramId, downloadState)
        lastPhonogramDownloadStateChange = phonogramId
        downloadStateTimer.schedule(object : TimerTask() {
            override fun run() {
                if (phonogramId == lastPhonogramDownloadStateChange) {
                    getPlaylistDownloadState()
                }
            }
        }, 500)
    }
    // endregion

    // region Pubic fun
    fun clickTrack(context: Context, index: Int, listTracks: LazyPagingItems<TrackVO>) {
        // itemSnapshotList.items holds only the items loaded so far, so index must point into that
        // loaded list.
        val playlistVO = getPlaylistVO(position = index, listTracks.itemSnapshotList.items)
            .apply {
                position = index
            }
        // Preview users get a preview of the clicked track, picked by its phonogramId; others play
        // the whole loaded list from index.
        if (MySubscription.isPreview(context)) {
            val vo = playlistVO.trackList[index]
            artistPlayerUseCase.playPreview(playlistVO, vo.phonogramId)
        } else {
            artistPlayerUseCase.play(playlistVO)
        }
    }

    fun init(artistId: String, hasCache: Boolean) {
        this.artistId = artistId
        // With a cache, the existing paging flow is kept and no request is made, but the artist id
        // and current track are still updated.
        if (!hasCache) {
            viewModelScope.launch {
                artistTracksUseCase
                    .getPaginationArtistTracks(artistId)
                    ?.distinctUntilChanged()
                    ?.cachedIn(viewModelScope)
                    ?.collect {
                        _tracks.value = it
                    }
            }
        }
        // Seeds the highlighted track from the player so it shows before any StartPlay event
        // arrives.
        playerMusicManager.currentMediaInfo?.let {
            _phonogramId.value = it.id.toInt()
        }
    }

    override fun onCleared() {
        super.onCleared()
        BusProvider.getInstance().unregister(this);
        downloadStateTimer.cancel()
    }

    fun onPlayItem(trackVO: TrackVO) {
        // Builds a one-track playlist at the default position 0.
        val playlistVO = getPlaylistVO(tracKList = arrayListOf(trackVO))
        artistPlayerUseCase.play(playlistVO)
    }

    fun getPlaylistDownloadState() {
        // Runs on the injected IO dispatcher; a null result leaves the previous state in place.
        viewModelScope.launch(dispatcher) {
            downloadPlayListUseCase.getPlaylistDownloadState(getPlaylistVO())?.let {
                _playlistDownloadState.value = it
            }
        }
    }

    /**
     * Delegates to the interface's default implementation.
     */
    override fun getDownloadStateById(vo: TrackVO): Int = super.getDownloadStateById(vo)
    // endregion

    // region Events
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: StartPlay) {
        _phonogramId.value = event.phonogram_id
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread in posting order rather than running inline
     * when posted from the main thread.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun takedownPhonogram(event: TakeDownPhonogram) {
        onPhonogramDownloadStateChange(event.phonogramId.toInt())
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun freeDownlad(event: FreeDownload) {
        onPhonogramDownloadStateChange(event.id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun deleteDownload(event: DeletePhonogram) {
        onPhonogramDownloadStateChange(event.phonogram_id)
    }
    // endregion

    companion object {
        /**
         * Metadata key read by toolbarName.
         */
        const val TITLE = "top_songs"
    }
}
