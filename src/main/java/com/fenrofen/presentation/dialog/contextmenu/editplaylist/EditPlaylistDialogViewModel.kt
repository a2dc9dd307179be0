/*
 * Backs a playlist context-menu dialog: it builds the dialog texts, forwards add-next and add-last
 * actions, runs a two-step delete (confirmation first, then the actual deletion) and reads or
 * starts playlist downloads. The UI observes results through StateFlows and the Compose state in
 * dialogFields, and every user action also sends an analytic event. initializeFields sets
 * isFromLikedSongs, which later decides the playlist size, the download path and the deletion
 * call, so it needs to run first. getPlaylistDownloadState fills stateDownload, and
 * onDownloadPlaylistClick reads it to choose between removing downloads and starting a download.
 */
package com.fenrofen.presentation.dialog.contextmenu.editplaylist

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrarix.models.PlaylistVO
import com.alrarix.repository.interfaces.MyFavoriteSongsRepository
import com.alrarix.utils.UserUtils
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.repository.playlists.LikedSongsDownloadRepository
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.dialog.EditPlaylistDialogInitUseCase
import com.fenrofen.domain.dialog.EditPlaylistDialogOptUseCase
import com.fenrofen.domain.download.DownloadPlayListUseCase
import com.fenrofen.domain.playlist.PlayListInfoUseCase
import com.fenrofen.domain.playlist.PlaylistDeletionUseCase
import com.fenrofen.domain.usecase.common.UtilUseCase
import com.fenrofen.domain.usecase.dialog.PlaylistDialogAnalyticUseCaseImpl
import com.fenrofen.entity.common.ErrorDialogFields
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.dialog.ContextualMenuDialogFields
import com.fenrofen.entity.home.new_home.alert.PlayListInteraction
import com.draralor.imk.application.MyApplication
import com.draralor.imk.events.BusProvider
import com.draralor.imk.events.DataType
import com.draralor.imk.events.DeletePhonogram
import com.draralor.imk.services.Connectivity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Hilt injects all dependencies, and every coroutine launched here runs on the injected IO
 * dispatcher.
 */
@HiltViewModel
class EditPlaylistDialogViewModel @Inject constructor(
    val analyticUseCaseImpl: PlaylistDialogAnalyticUseCaseImpl,
    private val useCase: EditPlaylistDialogInitUseCase,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    internal val downloadPlayListUseCase: DownloadPlayListUseCase,
    private val editPlaylistDialogOptUseCase: EditPlaylistDialogOptUseCase,
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val playlistDeletionUseCase: PlaylistDeletionUseCase,
    private val infoUseCase: PlayListInfoUseCase, private val utilUseCase: UtilUseCase,
    private var repository: MyFavoriteSongsRepository,
    internal val likedSongsDownloadRepositoryImpl: LikedSongsDownloadRepository
) : ViewModel() {

    /**
     * Keys passed to apaMetaDataRepository.getApaText to look up display texts.
     */
    companion object {
        @VisibleForTesting
        const val INCOMPLETE_DATA_KEY = "texto_principal"
        @VisibleForTesting
        const val PLAYLIST_OWNER_KEY = "system_playlist_owner"
        @VisibleForTesting
        const val BODY_DELETE_PLAY_LIST_DIALOG = "imu_delete_playlist"
        @VisibleForTesting
        const val BODY_DELETE_PLAY_LIST_BTN_CANCEL = "title_alert_cancelar"
        @VisibleForTesting
        const val BODY_DELETE_PLAY_LIST_BTN_OK = "title_btn_cofirmar"
    }

    /**
     * Evaluated once at construction: a preview account counts as not premium, and this value is
     * passed to initializeTexts.
     */
    val isPremiumAccount = !utilUseCase.isPreview()
    val isBaseControlsVisible = editPlaylistDialogOptUseCase.isBaseControlsAllowed()
    /**
     * Replaced as a whole by initializeFields rather than edited field by field.
     */
    var dialogFields = mutableStateOf(ContextualMenuDialogFields())
    /**
     * When true, size comes from trackList instead of numTracks and downloads go through the
     * favorites repository.
     */
    var isFromLikedSongs: Boolean = false
    /**
     * deletePlaylist and onDownloadPlaylistClick write this, and onConfirmationDeletePlaylist
     * reads it later, so the confirmation uses whatever the last delete request left here.
     */
    var isDeleteDownloadOnly = false
    private val _playListInteraction by lazy {
        MutableStateFlow<PlayListInteraction?>(null)
    }
    /**
     * Nullable, so each post uses a safe call and is skipped when no instance is available.
     */
    private var busProvider: BusProvider? = BusProvider.getInstance()

    /**
     * A non-null value asks the UI to show the delete confirmation, and null hides it.
     */
    private val _deleteDialogConfirmation = MutableStateFlow<ErrorDialogFields?>(null)
    val deleteDialogConfirmation: StateFlow<ErrorDialogFields?> = _deleteDialogConfirmation

    /**
     * Holds the latest status from the deletion flow, with null meaning nothing to show.
     */
    internal val _playlistDeletionStatus = MutableStateFlow<Status<Boolean>?>(null)

    internal val _playlistDownload = MutableStateFlow<Status<Boolean>?>(null)
    /**
     * Starts at 0, but getPlaylistDownloadState never stores 0 because it maps 0 and null to 4.
     */
    private val _stateDownload = MutableStateFlow(0)

    /**
     *  Actions
     *  */
    fun dismissAlertRetryDeletion() {
        _playlistDeletionStatus.value = null
    }

    fun dismissDeleteDialogConfirmation() {
        _deleteDialogConfirmation.value = null
    }

    /**
     * Delegates on each read, so the use case owns the error message state.
     */
    val errorMessage: StateFlow<String>
        get() = editPlaylistDialogOptUseCase.getErrorMessage()
    val playListInteraction: StateFlow<PlayListInteraction?>
        get() = _playListInteraction
    val playlistDeletionStatus: StateFlow<Status<Boolean>?>
        get() = _playlistDeletionStatus
    val playlistDownloadStatus: StateFlow<Status<Boolean>?>
        get() = _playlistDownload
    val stateDownload: StateFlow<Int>
        get() = _stateDownload

    /**
     * Sends the analytic first, then returns the use case's result unchanged.
     */
    fun onAddNextClick(context: Context, playlist: PlaylistVO): Boolean {
        analyticUseCaseImpl.sendNextAnalytic(playlist)
        return editPlaylistDialogOptUseCase.onAddNextPlaylist(context, playlist)
    }

    fun onAddLastTrack(context: Context, playlist: PlaylistVO) {
        analyticUseCaseImpl.sendLastAnalytic(playlist)
        editPlaylistDialogOptUseCase.onAddLastPlaylist(context, playlist)
    }

    fun addList(playList: PlaylistVO) {
        analyticUseCaseImpl.sendAddAnalytic(playList)
    }

    /**
     * The flag is stored before the data check, so it stays set even when no confirmation is
     * shown.
     */
    fun deletePlaylist(context: Context, playlist: PlaylistVO, isDeleteDownloadOnly: Boolean) {
        analyticUseCaseImpl.sendDeleteAnalytic(playlist)
        this.isDeleteDownloadOnly = isDeleteDownloadOnly

        val hasCompleteData = UserUtils.userHasCompleteData(context)
        // With complete user data a confirmation dialog is built; otherwise the use case sets an
        // error message that appears through errorMessage.
        if (hasCompleteData) {
            val bodyTxt = apaMetaDataRepository.getApaText(BODY_DELETE_PLAY_LIST_DIALOG)
            val cancelButtonText = apaMetaDataRepository.getApaText(BODY_DELETE_PLAY_LIST_BTN_CANCEL)
            val btnOKTxt = apaMetaDataRepository.getApaText(BODY_DELETE_PLAY_LIST_BTN_OK)
            _deleteDialogConfirmation.value = ErrorDialogFields(contentText = bodyTxt, leftButton = cancelButtonText, rightButton = btnOKTxt)
        } else
            editPlaylistDialogOptUseCase.setErrorMessage()

    }

    /**
     * playlistId must be a numeric string, because toInt() throws otherwise; the bus event is
     * posted before deletion starts, whatever the outcome.
     */
    fun onConfirmationDeletePlaylist(context: Context, playlistId: String, isOffline: Boolean) {
        if (isOffline) {
            busProvider?.post(DeletePhonogram(playlistId.toInt(), DataType.OFFLINE))
        } else {
            busProvider?.post(DeletePhonogram(playlistId.toInt(), DataType.PLAYLIST))
        }
        viewModelScope.launch(dispatcher) {
            // The retry callback calls this method again, which re-posts the event and starts a
            // new collection.
            playlistDeletionUseCase.onDeletePlaylist(
                playlistId,
                context,
                isFromLikedSongs,
                isOffline,
                isDeleteDownloadOnly,
                retryAction = {
                    onConfirmationDeletePlaylist(context, playlistId, isOffline)
                }) .collectLatest { status ->
                _playlistDeletionStatus.emit(status)
            }
        }
    }

    /**
     * Suspends the caller until the background lookup finishes; for example, null or 0 becomes 4,
     * and 3 stays 3.
     */
    suspend fun getPlaylistDownloadState(playlist: PlaylistVO?, isLikedSongs: Boolean) {
        val deferred = viewModelScope.async(dispatcher) {
            if (isLikedSongs) {
                likedSongsDownloadRepositoryImpl.getDownloadState(playlist).first()
            } else {
                downloadPlayListUseCase.getPlaylistDownloadState(playlist)
            }
        }
        val state = deferred.await()
        if (state != null && state != 0) {
            _stateDownload.emit(state)
        } else {
            _stateDownload.emit(4)
        }
    }

    /**
     * 1 gives the downloaded label and 3 the downloading label; any other value, including 4,
     * gives the download label.
     */
    fun getTextByState(stateDownload: Int, contextualFields: ContextualMenuDialogFields): String {
        return when(stateDownload) {
            1 -> {
                contextualFields.downloadedLabel
            }
            3 -> {
                contextualFields.downloadingLabel
            }
            else -> {
                contextualFields.downloadLabel
            }
        }
    }

    fun onDownloadPlaylistClick(playlist: PlaylistVO, context: Context) {
        // An empty playlist gets Success(false) and no analytic is sent.
        if (getPlayListSize(playlist) == 0) {
            viewModelScope.launch(dispatcher) {
                _playlistDownload.emit(Status.Success(false))
            }
        } else {
            analyticUseCaseImpl.sendDownloadAnalytic(playlist)
            // States 1 and 3 mean the playlist is already downloaded or downloading
            if (stateDownload.value == 1 || stateDownload.value == 3) {
                //Request delete playlist
                isDeleteDownloadOnly = true
                // This only shows the confirmation for removing downloads; the actual removal
                // waits for onConfirmationDeletePlaylist.
                deletePlaylist(context, playlist, true)
            } else {
                // Preview accounts get an alert instead of a download.
                if (utilUseCase.isPreview()) {
                    _playListInteraction.value =
                        PlayListInteraction.ShowAtDownloadPremiumAlert
                } else {
                    viewModelScope.launch(dispatcher) {
                        _playlistDownload.emit(Status.Loading)
                        if (isFromLikedSongs) {
                            // Success(true) is emitted as soon as requestTracks returns, not when
                            // its success callback runs, and the failure callback does nothing.
                            repository.requestTracks(
                                {
                                    repository.setDownloadAll(true)
                                    repository.downloadAllTracks()
                                }, {

                                }
                            )
                            _playlistDownload.emit(Status.Success(true))
                        } else {
                            // Playlist info is fetched with the current offline mode; Success
                            // starts the download, Error is forwarded, and other statuses are
                            // ignored. A new emission cancels unfinished handling of the previous
                            // one.
                            infoUseCase.requestPlaylistInfo(
                                playlist.id.toString(),
                                playlist.playlistType,
                                Connectivity.isOfflineMode(MyApplication.getAppContext())
                            ).collectLatest { status ->
                                when (status) {
                                    is Status.Success -> {
                                        downloadPlayListUseCase.downloadPlaylist(
                                            status.data,
                                            context
                                        )
                                        _playlistDownload.emit(Status.Success(true))
                                    }

                                    is Status.Error -> _playlistDownload.emit(status)

                                    else -> {}
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Call this before the other actions, since it sets the flag they depend on.
     */
    fun initializeFields(playlist: PlaylistVO, isOffline: Boolean, isFromLikedSongs: Boolean) {
        this.isFromLikedSongs = isFromLikedSongs
        dialogFields.value = useCase.initializeTexts(isPremiumAccount, playlist, isOffline)

    }

    /**
     * Because this is a member extension, it is callable only within this ViewModel's scope. With
     * a null user it returns a single space, since both names fall back to empty strings.
     */
    fun PlaylistVO.getHeaderSubtitle(): String {
        val user = this.user
        return if (playlistType == 3) {
            apaMetaDataRepository.getApaText(PLAYLIST_OWNER_KEY)
        } else {
            "${user?.firstName ?: ""} ${user?.lastName ?: ""}"
        }
    }

    /**
     * For example, a liked-songs list with 5 loaded tracks returns 5 even if numTracks says
     * otherwise.
     */
    fun getPlayListSize(playList: PlaylistVO): Int {
        return if (isFromLikedSongs) {
            playList.trackList.size
        } else {
            playList.numTracks
        }
    }

    fun editClick(playList: PlaylistVO) {
        analyticUseCaseImpl.sendEditAnalytic(playList)
    }

    fun closeDialog(playList: PlaylistVO) {
        analyticUseCaseImpl.sendCloseAnalytic(playList)
    }

    fun resetInteractions() {
        // Resets to None rather than null, so after this call the flow does not go back to its
        // initial null.
        _playListInteraction.value = PlayListInteraction.None
    }

    fun resetErrorMessage(){
        editPlaylistDialogOptUseCase.resetErrorMessage()
    }
}
