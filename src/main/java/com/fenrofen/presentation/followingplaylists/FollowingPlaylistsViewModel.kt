/*
 * Backs the followed-playlists screen. `initializeViewModel` sends the screen event, stores the
 * options callback and offline flag, then calls `init` and `initText`. `init` copies each emission
 * of the use case's followed-playlist flow into a state flow, and `initText` loads the labels from
 * the metadata repository. Download states are read from the download repository and pushed into
 * one nullable `DownloadInfo` state flow, which keeps only the latest value. The by-id lookups
 * only find playlists already present in that list.
 */
package com.fenrofen.presentation.followingplaylists

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrarix.models.PlaylistVO
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.repository.playlists.PlaylistDownloadRepositoryImpl
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.followingplaylists.FollowingPlaylistsUseCase
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.playlists.DownloadInfo
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

@HiltViewModel
class FollowingPlaylistsViewModel @Inject constructor(
    val imageManagerRepository: ImageManagerRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val useCase: FollowingPlaylistsUseCase, private val firebaseEngagementUseCase: FirebaseEngagementUseCase,
    private val apaMetaDataRepository: ApaMetaDataRepository,
    internal val playlistDownloadRepositoryImpl: PlaylistDownloadRepositoryImpl,
) : ViewModel() {

    /**
     * Filled by field injection after the constructor runs, so reading it before injection
     * completes throws, as with any unset `lateinit` property.
     */
    @Inject
    lateinit var imageManager: ImageManagerRepository

    var isOffline = false

    var showMoreOptionsDialog: ((PlaylistVO) -> Unit)? = null
    var screenName: String = ""
    /**
     * Starts empty, so `observePlaylistDownloadStateById` returns early until `init`'s collector
     * delivers the first list.
     */
    private val _playlistsList: MutableStateFlow<List<PlaylistVO>> by lazy { MutableStateFlow(emptyList<PlaylistVO>()) }

    val order: MutableState<String> = mutableStateOf("DESC")
    val orderBy: MutableState<String> = mutableStateOf("date")
    var emptyText: String by mutableStateOf("")
    var tracksLabel: String by mutableStateOf("")


    /**
     * Holds only the most recent download state for whichever playlist emitted last, and stays
     * null until the first lookup.
     */
    private val _dataDownload: MutableStateFlow<DownloadInfo?> =
        MutableStateFlow(null)

    /**
     * Sends the engagement event with the playlist title, which may be null.
     */
    fun clickPlaylist(title: String?) {
        val bundle = Bundle()
        bundle.putString("menu_option", "playlists")
        bundle.putString("content_type", "playlist")
        bundle.putString("content_title", title)
        firebaseEngagementUseCase.sendEvent("select_mymusic_menu", bundle)
    }

    /**
     * Falls back in order: `pathCover`, then `playlistCoverPath`, then the first entry of
     * `covers`, then "". For example, with `pathCover` null, `playlistCoverPath` "" and `covers`
     * ["a","b"], it returns "a".
     */
    fun getImage(playlistVO: PlaylistVO): String {
        return if (playlistVO.pathCover.isNullOrEmpty()) {
            if (playlistVO.playlistCoverPath.isNullOrEmpty()) {
                playlistVO.covers?.firstOrNull() ?: ""
            } else {
                playlistVO.playlistCoverPath
            }
        } else {
            playlistVO.pathCover
        }
    }

    fun initText() {
        screenName = apaMetaDataRepository.getApaText("favorite_playlists")
        emptyText = apaMetaDataRepository.getApaText(MY_MUSIC_ALBUMS_EMPTY)
        tracksLabel = apaMetaDataRepository.getApaText("tracks_text")
    }

    fun initializeViewModel(
        context: Context,
        showMoreOptionsDialog: ((PlaylistVO) -> Unit),
        isOffline: Boolean
    ) {
        sendScreenName(context)
        this.showMoreOptionsDialog = showMoreOptionsDialog
        this.isOffline = isOffline
        init()
        initText()
    }

    /**
     * Reads the ids linked to `id` on the IO dispatcher, then waits 50 ms. For each linked id that
     * matches a loaded playlist, it awaits that playlist's first download state and emits it, one
     * at a time, so each emission overwrites the previous one. Null ids emit nothing.
     */
    suspend fun observePlaylistDownloadState(id: Int) {
        val list by lazy {
            viewModelScope.async(dispatcher) {
                playlistDownloadRepositoryImpl.getPlaylistsIds(id)
            }
        }
        val ids = list.await()
        delay(50)
        // Iterates a copy of the list, so a new list arriving from `init` mid-loop does not change
        // this pass.
        ids?.forEach { playlistIdAssociated ->
            get_playlistsList().value.toList().forEach { playlist ->
                if (playlist.id == playlistIdAssociated) {
                    val downloadState = viewModelScope.async(dispatcher) {
                        playlistDownloadRepositoryImpl.getDownloadState(playlist).first()
                    }.await()
                    get_dataDownload().emit(DownloadInfo(playlist.id, downloadState))
                }
            }
        }
    }

    /**
     * Cold flow that leaves the shared state flow untouched: each collection waits 50 ms and emits
     * exactly one `DownloadInfo` for the given playlist.
     */
    fun observePlaylistDownloadStateAsFlow(playlists: PlaylistVO): Flow<DownloadInfo> = flow {
        delay(50)
        val downloadState =
            playlistDownloadRepositoryImpl.getDownloadState(playlists).first()
        emit(DownloadInfo(playlists.id, downloadState))
    }


    /**
     * Emits the current download state for every loaded playlist whose id equals `id`.
     */
    suspend fun observePlaylistDownloadStateById(id: Int) {
        if (get_playlistsList().value.isEmpty()) return
        get_playlistsList().value.toList().forEach { fetchedPlaylist ->
            if (fetchedPlaylist.id == id) {
                val downloadState = viewModelScope.async(dispatcher) {
                    playlistDownloadRepositoryImpl.getDownloadState(fetchedPlaylist).first()
                }.await()
                get_dataDownload().emit(DownloadInfo(fetchedPlaylist.id, downloadState))
            }
        }
    }

    private fun get_dataDownload(): MutableStateFlow<DownloadInfo?> = _dataDownload
    internal fun get_playlistsList(): MutableStateFlow<List<PlaylistVO>> = _playlistsList

    private fun sendScreenName(context: Context) {
        firebaseEngagementUseCase.sendScreen(context, "my_music_followed_playlists")
    }

    /**
     * Read-only views of the same flows this class mutates.
     */
    fun getDataDownload(): StateFlow<DownloadInfo?> = get_dataDownload()
    fun getPlaylistsList(): StateFlow<List<PlaylistVO>> = get_playlistsList()

    /**
     * Each call launches another collector in `viewModelScope`, and that collector lasts until the
     * ViewModel is cleared.
     */
    fun init() {
        viewModelScope.launch(dispatcher) {
            useCase.getPlaylistsFollowing().collectLatest {
                _playlistsList.value = it
            }
        }
    }

    companion object {
        /**
         * Metadata key for the empty-list message read in `initText`.
         */
        const val MY_MUSIC_ALBUMS_EMPTY = "favorite_playlists_empty"
    }
}
