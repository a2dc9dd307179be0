/*
 * Backs an album context-menu dialog: it exposes favorite status, download state, delete-dialog
 * visibility and playlist interactions as observable state, and passes each menu action to
 * analytics and domain use cases. initializeViewModel and getAlbumDownloadState fill the favorite
 * and download state, which onFavoriteClick and startDownload then read. The download state code
 * picks both the button label and whether tapping download starts a download or opens the delete
 * dialog. deleteAlbumOffline stores a flag that confirmDeleteAlbum later reads to choose which bus
 * event and callback run on the main thread.
 */
package com.fenrofen.presentation.dialog.contextmenu.albumoptions

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrarix.models.AlbumVO
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.album.AlbumUseCase
import com.fenrofen.domain.dialog.AlbumOptionsDialogAnalyticUseCase
import com.fenrofen.domain.dialog.AlbumOptionsDialogInitUseCase
import com.fenrofen.domain.dialog.AlbumOptionsDialogUseCase
import com.fenrofen.domain.download.DownloadAlbumUseCase
import com.fenrofen.domain.usecase.common.UtilUseCase
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.dialog.AlbumOptionsDialogFields
import com.fenrofen.entity.dialog.ContextualMenuDialogFields
import com.fenrofen.entity.home.new_home.alert.PlayListInteraction
import com.draralor.imk.events.BusProvider
import com.draralor.imk.events.DataType
import com.draralor.imk.events.DeletePhonogram
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class AlbumOptionsDialogViewModel @Inject constructor(
    val analytic: AlbumOptionsDialogAnalyticUseCase,
    private val useCase: AlbumOptionsDialogUseCase,
    private val initUseCase: AlbumOptionsDialogInitUseCase,
    private val utilUseCase: UtilUseCase,
    private val albumUseCase: AlbumUseCase,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val downloadAlbumUseCase: DownloadAlbumUseCase
) : ViewModel() {

    /**
     * Computed once at construction; preview accounts count as non-premium, which also hides
     * premium controls and changes the menu texts.
     */
    private val isPremiumAccount = !utilUseCase.isPreview()
    val isPremiumControlsVisible = isPremiumAccount && useCase.isPremiumControlsAllowed()

    /**
     * No backing field, so each read calls initializeTexts again.
     */
    val menuFields: AlbumOptionsDialogFields
        get() = initUseCase.initializeTexts(isPremiumAccount)

    private val _isAlbumMarkAsFavorite = MutableStateFlow(false)
    val isAlbumMarkAsFavorite: StateFlow<Boolean>
        get() = _isAlbumMarkAsFavorite

    /**
     * Runs on the IO dispatcher; until it emits, the favorite flag keeps its initial false.
     */
    fun initializeViewModel(album: AlbumVO) {
        viewModelScope.launch(dispatcher) {
            val isFavorite = useCase.getFavoriteStatus(album)
            _isAlbumMarkAsFavorite.emit(isFavorite)
        }
    }

    /**
     * Passes the flag's current value, so a click before initializeViewModel finishes sends false;
     * this method never updates the flag itself.
     */
    fun onFavoriteClick(context: Context, album: AlbumVO) {
        viewModelScope.launch() {
            analytic.sendFavoriteAnalytic(album)
            useCase.onFavoriteClick(context, album, isAlbumMarkAsFavorite.value)
        }
    }

    fun onAddNextClick(album: AlbumVO) {
        analytic.sendNextAnalytic(album)
        useCase.onAddNextAlbum(album)
    }

    fun onLastClick(album: AlbumVO) {
        analytic.sendLastAnalytic(album)
        useCase.onAddLastAlbum(album)
    }

    fun onDismissClick(album: AlbumVO) {
        analytic.sendCloseAnalytic(album)
    }

    fun addClick(album: AlbumVO) {
        analytic.sendAddAnalytic(album)
    }

    //context menu for download
    private val _stateDownload = MutableStateFlow(0)
    /**
     * Starts at 0 until getAlbumDownloadState emits, and getAlbumDownloadState replaces 0 before
     * emitting.
     */
    val stateDownload: StateFlow<Int>
        get() = _stateDownload

    private val _playListInteraction: MutableStateFlow<PlayListInteraction?> by lazy {
        MutableStateFlow<PlayListInteraction?>(null)
    }
    val playListInteraction: StateFlow<PlayListInteraction?>
        get() = _playListInteraction

    private val _albumDownload = MutableStateFlow<Status<Boolean>?>(null)
    val albumDownloadStatus: StateFlow<Status<Boolean>?>
        get() = _albumDownload


    /**
     * Sets None rather than the initial null, so observers can tell a cleared interaction from one
     * never set.
     */
    fun resetInteractions() {
        _playListInteraction.value = PlayListInteraction.None
    }

    /**
     * Suspends the caller until the lookup on the IO dispatcher finishes; for example, null or 0
     * emits 4, while 2 emits 2 unchanged.
     */
    suspend fun getAlbumDownloadState(albumVO: AlbumVO) {
        val deferredJob = viewModelScope.async(dispatcher) {
            downloadAlbumUseCase.getAlbumDownloadState(albumVO)
        }
        val downloadState = deferredJob.await()
        // a missing or zero state is shown as state 4
        if (downloadState != null && downloadState != 0) {
            _stateDownload.emit(downloadState)
        } else {
            _stateDownload.emit(4)
        }
    }

    /**
     * For example, 1 gives the downloaded label, 3 the downloading label, and 2, 4 or any other
     * value the plain download label.
     */
    fun getTextByState(stateDownload: Int, contextualFields: ContextualMenuDialogFields) = when (stateDownload) {
        1 -> contextualFields.downloadedLabel
        3 -> contextualFields.downloadingLabel
        else -> contextualFields.downloadLabel
    }

    private var busProvider: BusProvider? = null
    private var isDeleteDownloadOnly: Boolean = false

    val showDeleteDialog: MutableState<Boolean> = mutableStateOf(false)

    fun hideDialogDelete() {
        showDeleteDialog.value = false
    }

    /**
     * Only records the mode and opens the dialog; nothing is removed until confirmDeleteAlbum
     * runs.
     */
    fun deleteAlbumOffline(isDeleteDownloadOnly: Boolean) {
        this.isDeleteDownloadOnly = isDeleteDownloadOnly
        showDeleteDialog.value = true
    }

    /**
     * Waits for removal on the IO dispatcher, then posts the event and calls the callback on the
     * main thread, both using the album id converted to Int.
     */
    fun confirmDeleteAlbum(album: AlbumVO, onDeleteAlbum: (Int) -> Unit, onAlbumDownloadDeleted: (Int) -> Unit) {
        viewModelScope.launch(dispatcher) {
            async {
                downloadAlbumUseCase.removeDownloadedAlbum(album)
            }.await().let {
                withContext(Dispatchers.Main) {//post in main
                    if (isDeleteDownloadOnly) {
                        // Download-only deletion posts the ALBUM data type, while full deletion
                        // below posts OFFLINE.
                        busProvider?.post(DeletePhonogram(album.id.toInt(), DataType.ALBUM))
                        onAlbumDownloadDeleted(album.id.toInt()) // only delete download
                    } else {
                        busProvider?.post(DeletePhonogram(album.id.toInt(), DataType.OFFLINE))
                        onDeleteAlbum(album.id.toInt()) //delete album and download
                    }
                }
            }
        }
    }

    /**
     * Runs after the property initializers declared above it, so busProvider stays null until this
     * point in construction.
     */
    init {
        busProvider = BusProvider.getInstance()
    }

    fun startDownload(albumVO: AlbumVO, ctx: Context) {
        // A downloaded (1) or downloading (3) album opens the delete dialog in download-only mode
        // instead of downloading again.
        if (stateDownload.value == 1 || stateDownload.value == 3) {
            deleteAlbumOffline(true)
        } else {
            // Preview accounts get the premium alert and return before any analytics or loading
            // status is sent.
            if (utilUseCase.isPreview()) {
                _playListInteraction.value = PlayListInteraction.ShowAtDownloadPremiumAlert
                return
            }
            //start download
            viewModelScope.launch(dispatcher) {
                analytic.sendDownloadAnalytic(albumVO)
                _albumDownload.emit(Status.Loading)
                // Only a Success result starts the download, and download status then becomes
                // Success(true); other statuses leave it at Loading.
                albumUseCase.requestAlbumInfo(albumVO.id, tracks = null).collectLatest {
                    when (it) {
                        is Status.Success -> {
                            downloadAlbumUseCase.downloadAlbum(it.data, ctx)
                            _albumDownload.emit(Status.Success(true))
                        }
                        else -> {
                            //other states do nothing
                        }
                    }
                }
            }
        }
    }
}
