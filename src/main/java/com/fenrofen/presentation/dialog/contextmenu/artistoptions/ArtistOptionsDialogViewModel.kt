/*
 * Backs an artist options dialog: it reads dialog labels from the text repository, loads the
 * artist's tracks and favorite state in the background, and plays or queues those tracks. `artist`
 * must be set before any loading or favorite call. Next and last clicks do nothing until
 * `initializeArtistSongs` has stored a valid track list.
 */
package com.fenrofen.presentation.dialog.contextmenu.artistoptions

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.ArtistVO
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.dialog.ArtistOptionsDialogUseCase
import com.fenrofen.entity.dialog.ArtistOptsOfflineFields
import com.fenrofen.entity.dialog.ArtistOptsOnlineFields
import com.fenrofen.utils.isValidList
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class ArtistOptionsDialogViewModel @Inject constructor(
    private val useCase: ArtistOptionsDialogUseCase,
    private val apaRepository: ApaMetaDataRepository,
    private val playerMusicManager: PlayerMusicManager,
    @IODispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so callers
     * set it first.
     */
    lateinit var artist: ArtistVO

    private val _isArtistMarkAsFavorite = MutableStateFlow(false)

    val isArtistMarkAsFavorite: StateFlow<Boolean> = _isArtistMarkAsFavorite

    /**
     * Only appended to, never cleared here, so loading twice stores the tracks twice.
     */
    private val tracks = mutableListOf<TrackVO>()

    fun getOfflineFields() = ArtistOptsOfflineFields(
        nextLabel = apaRepository.getApaText("title_alert_tocar_proxima"),
        lastLabel = apaRepository.getApaText("title_alert_tocar_ultima"),
    )

    fun getOnlineFields() = ArtistOptsOnlineFields(
        favoriteLabel = apaRepository.getApaText ("dialog_favorite_text"),
        shareLabel = apaRepository.getApaText("title_alert_share")
    )

    /**
     * The same list is passed as both the current and the original track list.
     */
    private fun playPlaylist() = playerMusicManager.playPlaylist(PlaylistVO().apply {
        trackList = tracks
        entityType = "artist"
        originTrackList = tracks
    })

    /**
     * Runs on the IO dispatcher under a SupervisorJob and suspends the caller until the use case
     * returns. It passes the current favorite state.
     */
    suspend fun onFavoriteClick(context: Context): Boolean =
        viewModelScope.async(dispatcher + SupervisorJob()) {
            useCase.onFavoriteClick(context, artist, isArtistMarkAsFavorite.value)
        }.await()

    fun onLastClick(){
        if(!tracks.isValidList()) return
        // With no player controls there is nothing to queue into, so the tracks start as a new
        // playlist.
        if(playerMusicManager.controls == null){
            playPlaylist()
        }else{
            playerMusicManager.addLast(tracks)
        }
    }

    fun onNextClick(){
        if(!tracks.isValidList()) return
        if(playerMusicManager.controls == null){
            playPlaylist()
        }else{
            playerMusicManager.addNext(tracks)
        }
    }

    fun initializeArtistSongs() {
        viewModelScope.launch {
            // This local `tracks` shadows the field, which is why the store below qualifies it
            // with `this@`.
            val tracks = withContext(dispatcher) { useCase.requestTracks(artist) }
            if (!tracks.isValidList()) return@launch
            this@ArtistOptionsDialogViewModel.tracks.addAll(tracks)
        }
    }

    fun initializeFavoriteStatus() {
        viewModelScope.launch(dispatcher) {
            // A null artist id is sent as an empty string.
            val favorite = useCase.getRadioFavoriteStatus(artist.artistId ?: "")
            _isArtistMarkAsFavorite.emit(favorite)
        }
    }
}
