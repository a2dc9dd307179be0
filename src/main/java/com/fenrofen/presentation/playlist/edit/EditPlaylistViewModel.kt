/*
 * Holds the state of a playlist editing screen: it loads a playlist's tracks and title, then lets
 * the user rename the playlist, remove tracks and reorder them. initializeViewModel must run
 * first, because it stores the playlist id that every later request sends and it fills the
 * editable track list. Each edit launches a request on the injected dispatcher and passes its
 * results to executorStatus, which the screen clears through onCloseDialog. Removing and
 * reordering tracks change trackListState straight away, before the request answers.
 */
package com.fenrofen.presentation.playlist.edit

import android.os.Bundle
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.playlist.edit.EditPlaylistExecutorUseCase
import com.fenrofen.domain.playlist.edit.EditPlaylistInfoUseCase
import com.fenrofen.domain.playlist.edit.EditPlaylistInitUseCase
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.playlist.edit.EditPlaylistExecutor
import com.fenrofen.entity.playlist.edit.EditPlaylistFields
import com.fenrofen.utils.isValidList
import com.draralor.imk.application.MyApplication
import com.draralor.imk.model.MySubscription
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class EditPlaylistViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val editPlaylistInfoUseCase: EditPlaylistInfoUseCase,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase,
    private val editPlaylistInitUseCase: EditPlaylistInitUseCase,
    private val editPlaylistExecutorUseCase: EditPlaylistExecutorUseCase,
    val imageManagerRepository: ImageManagerRepository,
) : ViewModel() {
    /**
     * Empty until initializeViewModel runs, so edits made before that send an empty id.
     */
    private var playlistId: String = ""

    var playlistTitle = mutableStateOf("")
        private set
    /**
     * Replaced with the init use case's result each time loading starts.
     */
    var fields = mutableStateOf(EditPlaylistFields())

    private var job: Job? = null
    /**
     * Reassigned on each successful load; later edits change _trackListState only, not this list.
     */
    private var editionList = mutableStateListOf<TrackVO>()
    private val _trackListState = MutableStateFlow<List<TrackVO?>>(editionList.toList())
    /**
     * Stays null until the info request emits its first status.
     */
    private val _playlistInfo by lazy { MutableStateFlow<Status<PlaylistVO?>?>(null) }
    /**
     * None is the idle state, with nothing to report to the screen.
     */
    private val _executorStatus = MutableStateFlow<EditPlaylistExecutor<Any?>>(EditPlaylistExecutor.None)


    fun initializeViewModel(
        playlistId : String,
        playlistType: Int,
        playlistTitleArg : String
    ) {
        this.playlistId = playlistId
        viewModelScope.launch(dispatcher) {
            fields.value = editPlaylistInitUseCase.initializeTextFields()
            // With collectLatest, a newer status cancels handling of the previous one. When the
            // loaded playlist has no title, the title falls back to playlistTitleArg.
            editPlaylistInfoUseCase.requestUserPlaylistInfo(playlistId, playlistType)
                .collectLatest { status ->
                    if (status is Status.Success) {
                        val data = status.data
                        editionList = data?.trackList?.toMutableStateList() ?: mutableStateListOf()
                        _trackListState.value = editionList.toList()
                        this@EditPlaylistViewModel.playlistTitle.value = data?.title ?: playlistTitleArg
                    }
                    _playlistInfo.value = status
                }
        }
    }

    fun onChangeName(newName: String) {
        // A name equal to the current title sends no request.
        if (newName != playlistTitle.value) {
            viewModelScope.launch(dispatcher) {
                editPlaylistExecutorUseCase.changePlaylistName(
                    name = newName,
                    playlistId = playlistId,
                    onRetryAction = { onChangeName(newName) }
                ).collectLatest { executor ->
                    if (executor is EditPlaylistExecutor.Success) {
                        // The title changes only on Success; every other state just goes to
                        // executorStatus.
                        playlistTitle.value = newName
                    }
                    _executorStatus.emit(executor)
                }
            }
        }
    }

    fun onRemoveTrack(track: TrackVO) {
        // The track leaves the visible list before the request runs; remove drops only the first
        // element equal to it.
        _trackListState.apply {
            value = value.toMutableList().apply {
                remove(track)
            }
        }
        viewModelScope.launch(dispatcher) {
            deleteAnalytic(track, playlistId)
            editPlaylistExecutorUseCase.requestRemoveTrack(
                track = track,
                playlistId = playlistId,
                onRetryAction = { onRemoveTrack(track) }
            ).collectLatest { executor ->
                if (executor is EditPlaylistExecutor.Retry) {
                    _trackListState.value = _trackListState.value.toMutableList().apply {
                        add(track)
                    }
                    _executorStatus.emit(executor)
                }
            }
        }
    }

     /**
      * removeAt(from) runs before add(to), so `to` indexes the already shortened list. For
      * example, from = 0 and to = 2 on [a, b, c] gives [b, c, a]. An index out of range throws.
      */
     fun changePosition(from: Int, to: Int) =
        _trackListState.update { list -> list.toMutableStateList().apply { add(to, removeAt(from)) } }


     /**
      * Cancelling the previous job means only the latest order is still being sent.
      */
     fun updateTracksPosition() {
        job?.cancel()
        // Null entries are dropped, and no request is made if isValidList rejects the list.
        val trackList = _trackListState.value.mapNotNull { it }
        if (!trackList.isValidList()) return
        // The request is a child of viewModelScope, so clearing the ViewModel cancels it, as does
        // job?.cancel() above.
        job = viewModelScope.launch(dispatcher) {
            // The retry action re-enters this method, which cancels this job and sends the current order
            // again.
            editPlaylistExecutorUseCase.changeTracksPosition(
                tracks = trackList,
                playlistId = playlistId,
                onRetryAction = {
                    updateTracksPosition()
                }
            ).collectLatest { executor ->
                _executorStatus.emit(executor)
            }
        }
    }

    /**
     * Sends a remove_from_playlist event. Title and artist are lowercased with Locale.ROOT, so the
     * text does not depend on the device language. The artist key is left out when the name is
     * null.
     */
    private fun deleteAnalytic(tracks: TrackVO, idPlaylist: String) {
        val params = Bundle()
        // The value is "free" when MySubscription.isPreview returns true for the app context, and
        // "unlimited" otherwise.
        val subType = if (MySubscription.isPreview(MyApplication.getAppContext())) "free" else "unlimited"
        params.putString("content_id", tracks.id)
        params.putString("content_type", "song")
        params.putString(
            "content_title",
            tracks.title.lowercase(Locale.ROOT)
        )
        tracks.artistNameAsString?.let {
            params.putString(
                "content_author",
                it.lowercase(Locale.ROOT)
            )
        }
        params.putString("user_type", subType)
        params.putString("playlist_id", idPlaylist)
        firebaseEngagementUseCase.sendEvent(
            "remove_from_playlist",
            params
        )
    }

    val executorStatus: StateFlow<EditPlaylistExecutor<Any?>>
        get() = _executorStatus

    val playlistInfo: StateFlow<Status<PlaylistVO?>?>
        get() = _playlistInfo

    val trackListState: StateFlow<List<TrackVO?>>
        get() = _trackListState

    /**
     * Resetting to None clears whatever status the screen is showing.
     */
    fun onCloseDialog() { _executorStatus.value = EditPlaylistExecutor.None }
}
