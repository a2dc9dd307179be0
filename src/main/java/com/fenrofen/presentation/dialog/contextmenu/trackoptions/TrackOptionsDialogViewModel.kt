/*
 * Backs a track's options dialog. It exposes the track's favorite flag and an error-dialog message
 * as state flows, and the dialog fields as Compose state. initializeViewModel should run first,
 * since it fills the fields and loads the favorite flag that onFavoriteClick later reads. Most
 * action methods send an analytics event and then hand the track to the dialog use case, while
 * onPlayClick builds a one-track playlist for the player.
 */
package com.fenrofen.presentation.dialog.contextmenu.trackoptions

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrarix.downloads.DbInterface
import com.alrarix.firebase.playerinteractions.PlayerInteractionsEventAnalytics
import com.alrarix.managers.ApaManager
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.dialog.TrackOptDialogUseCase
import com.fenrofen.domain.dialog.TrackOptionsDialogAnalyticUseCase
import com.fenrofen.domain.dialog.TrackOptionsDialogInitUseCase
import com.fenrofen.domain.reproductionplaylist.ReproductionPlayListUseCase
import com.fenrofen.domain.usecase.common.UtilUseCase
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase
import com.fenrofen.entity.dialog.TrackOptionsDialogFields
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class TrackOptionsDialogViewModel @Inject constructor(
    apaManager: ApaManager,
    val analyticUseCase: TrackOptionsDialogAnalyticUseCase,
    private val trackOptionsDialogInitUseCase: TrackOptionsDialogInitUseCase,
    private val useCase: TrackOptDialogUseCase,
    private val utilUseCase: UtilUseCase,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val reproductionPlayListUseCase: ReproductionPlayListUseCase,
    private val playerMusicManagerUseCase: PlayerMusicManagerUseCase,
    private val dbInterface: DbInterface,
    private val playerInteractionsEventAnalytics: PlayerInteractionsEventAnalytics
) : ViewModel() {

    /**
     * Stays false until the background load started in initializeViewModel emits the stored
     * status, so a favorite click before then passes false.
     */
    private val _isTrackMarkAsFavorite = MutableStateFlow(false)
    val isTrackMarkAsFavorite: StateFlow<Boolean> = _isTrackMarkAsFavorite
    /**
     * An empty string means no error dialog; dismissErrorDialog resets to it and
     * displayErrorDialog fills it.
     */
    private val _errorDialogMessage = MutableStateFlow("")
    val errorDialogMessage: StateFlow<String> = _errorDialogMessage

    /**
     * Read once, at construction, from the manager's metadata under this key.
     */
    val errorMessageIncompleteData: String = apaManager.metadata.getString("dialog_incomplete_add_playlist")

    /**
     * True exactly when the util use case does not report preview mode; it is fixed for the
     * ViewModel's lifetime and also decides which dialog fields are built.
     */
    val isPremiumAccount = !utilUseCase.isPreview()

    val isBaseControlsVisible = useCase.isBaseControlsAllowed()

    /**
     * Compose state, so replacing the value in initializeViewModel recomposes any reader.
     */
    val fields: MutableState<TrackOptionsDialogFields> = mutableStateOf(TrackOptionsDialogFields())

    fun addList(track: TrackVO) {
        analyticUseCase.sendAddAnalytic(track)
    }

    fun initializeViewModel(trackId: String) {
        // The fields are set synchronously, before the favorite lookup starts on the IO
        // dispatcher.
        fields.value = trackOptionsDialogInitUseCase.initializeFields(isPremiumAccount)
        viewModelScope.launch(dispatcher) {
            val favorite = useCase.getTrackFavoriteStatus(trackId)
            _isTrackMarkAsFavorite.emit(favorite)
        }
    }

    fun isAvailable(track: TrackVO): Boolean {
        // A track counts as available only when no download error is recorded for its phonogram
        // id.
        return dbInterface.getDownloadError(track.phonogramId) == null
    }

    fun onAddLastTrack(track: TrackVO) {
        analyticUseCase.sendLastAnalytic(track)
        useCase.addLastTrack(track)
    }

    fun onAddNextTrack(track: TrackVO) {
        analyticUseCase.sendAddAnalytic(track)
        useCase.addNextTrack(track)
    }

    fun onAlbum(track: TrackVO) {
        analyticUseCase.sendAlbumAnalytic(track)
    }

    fun onArtist(track: TrackVO) {
        analyticUseCase.sendArtistAnalytic(track)
    }

    suspend fun onFavoriteClick(track: TrackVO, context: Context): Boolean {
        analyticUseCase.sendFavoriteAnalytic(track)
        // The new SupervisorJob becomes this coroutine's parent in place of viewModelScope's job,
        // so a failure here does not cancel the scope and is rethrown by await instead; the block
        // also keeps running if the ViewModel is cleared.
        val deferredJob = viewModelScope.async(dispatcher + SupervisorJob()) {
            with(useCase) {
                // The flag is read when the block runs, and the returned result is not written
                // back into the favorite flow here.
                context.onFavoriteClick(
                    track,
                    isTrackMarkAsFavorite.value
                )
            }
        }
        return deferredJob.await()
    }

    fun onInfoClick(track: TrackVO) {
        analyticUseCase.sendAddAnalytic(track)
    }

    fun onPlayClick(position: Int, track: TrackVO) {
        val canPlayFirstFree = reproductionPlayListUseCase.canPlayFirstFree(track.phonogramId, true)
        // Free-first playback is taken only for non-premium accounts whose track passes
        // canPlayFirstFree. For example, a preview user with an allowed track gets shuffle play
        // from the given position, while a premium account always takes the else branch, which
        // sets shuffle status to 0 and plays the playlist.
        if (!isPremiumAccount && canPlayFirstFree) {
            val vo = PlaylistVO()
            vo.position = position
            vo.trackList = listOf(track)
            vo.originTrackList = listOf(track)
            vo.entityType = "tracks"
            vo.playlistType = 5
            playerMusicManagerUseCase.playShuffleFromCurrentPosition(vo)
        } else {
            val vo = PlaylistVO()
            vo.position = position
            vo.trackList = listOf(track)
            vo.originTrackList = listOf(track)
            vo.entityType = "tracks"
            playerMusicManagerUseCase.setShuffleStatus(0)
            playerMusicManagerUseCase.playPlaylist(vo)
        }

        // Sent after either branch, with the fixed content type "song".
        playerInteractionsEventAnalytics.sendContentPlay(
            track.artistNameAsString,
            track.id,
            track.title,
            "song"
        )
    }

    fun onRadioClick(track: TrackVO) {
        analyticUseCase.sendRadioAnalytic(track)
        useCase.onRadioClick(track)
    }

    fun userHasCompleteData(context: Context): Boolean {
        return utilUseCase.userHasCompleteData(context)
    }

    fun dismissErrorDialog() {
        _errorDialogMessage.value = ""
    }

    fun displayErrorDialog() {
        // The message comes from the use case, not from errorMessageIncompleteData.
        _errorDialogMessage.value = useCase.getIncompleteDataErrorMessage()
    }

    companion object {
        const val SINGLE_ARTIST = 1
    }
}
