/*
 * ViewModel for a genre screen: initializeViewModel reports the screen view, keeps the genre and
 * starts loading its app tops. Every use-case flow (load, banner and playlist clicks) is relayed
 * into one unbuffered channel exposed as genreInteraction, while a successful load also stores its
 * data in the app-tops state flow. Because the channel has no buffer, each send suspends until the
 * screen collects it.
 */
package com.fenrofen.presentation.simplifiedgenre

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.alrarix.models.GetAppTopsVO
import com.alrarix.models.PlaylistVO
import com.alrarix.utils.UserNameUtil
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.domain.simplifiedgenre.SimplifiedGenreUseCase
import com.fenrofen.domain.usecase.common.ProgrammaticAdsConfigUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.genre.GenreItem
import com.fenrofen.entity.simplifiedgenre.SimplifiedGenreInteraction
import com.fenrofen.utils.isValidList

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow

@HiltViewModel
class SimplifiedGenreViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val simplifiedGenreUseCase: SimplifiedGenreUseCase,
    val firebaseEngagementUseCase: FirebaseEngagementUseCase,
    val imageManagerRepo: ImageManagerRepository,
    private val programmaticUseCase: ProgrammaticAdsConfigUseCase
) : ViewModel() {

    companion object {
        const val SCREEN_NAME = "new_generos"
    }

    var genre: GenreItem? = null
    private val _genreInteraction: Channel<SimplifiedGenreInteraction> = Channel()
    val genreInteraction: Flow<SimplifiedGenreInteraction> = _genreInteraction.receiveAsFlow()

    /**
     * Holds the app tops from the last Success only; stays null until the first load succeeds.
     */
    private val _appTops: MutableStateFlow<GetAppTopsVO?> by lazy { MutableStateFlow(null) }

    /**
     * Null when no genre is set yet or when the ad unit found for the genre's alias fails the
     * containsAdUnitId check.
     */
    fun getAddUnit() = genre?.let {
        programmaticUseCase.findAdUnitIdByGenre(it.alias)
    }?.takeIf { programmaticUseCase.containsAdUnitId(it) }
    fun getAppTops(): StateFlow<GetAppTopsVO?> = _appTops


    /**
     * A null genre still sends the screen event but starts no load and keeps any earlier genre.
     */
    fun initializeViewModel(genre: GenreItem?, context: Context) {
        firebaseEngagementUseCase.sendScreen(context, SCREEN_NAME)
        genre?.let {
            this.genre = it
            getAppTops(context, it)
        }
    }

    /**
     * Null or invalid lists give false; image data of lengths 5 then 1 also gives false.
     */
    fun isValidBannersGenres(banners: List<GetAppTopsVO.BannersBean>?): Boolean {
        var isValid = false
        if (banners.isValidList() && banners != null) {
            // The result reflects the check on the last banner of the list
            banners.map { isValid = it.getImageData().length > 2 }
        }
        return isValid
    }

    fun onBannerClick(banner: GetAppTopsVO.BannersBean, position: Int) {
        viewModelScope.launch(dispatcher) {
            // collectLatest cancels handling of an older emission when a newer one arrives, so a
            // send still waiting for the screen can be dropped.
            simplifiedGenreUseCase.onBannerClick(banner, position).collectLatest { interaction ->
                _genreInteraction.send(interaction)
            }
        }
    }

    /**
     * Runs on the caller's thread and sends no interaction back.
     */
    fun onBannerLongClick(banner: GetAppTopsVO.BannersBean) {
        simplifiedGenreUseCase.onBannerLongClick(banner)
    }

    fun onPlayListClick(playlistVO: PlaylistVO, position: Int) {
        viewModelScope.launch(dispatcher) {
            simplifiedGenreUseCase.onPlaylistClick(playlistVO, position).collectLatest { interaction ->
                _genreInteraction.send(interaction)
            }
        }
    }

    fun onPlaylistLongClick(playlist: PlaylistVO) {
        simplifiedGenreUseCase.onPlaylistLongClick(playlist)
    }

    private fun getAppTops(context: Context, genre: GenreItem) {
        viewModelScope.launch(dispatcher) {
            // The lambda calls this method again, so a retry launches a fresh load with the same
            // context and genre.
            simplifiedGenreUseCase.getAppTops(context, genre) { getAppTops(context, genre) }
                .collectLatest { interaction ->
                    _genreInteraction.send(interaction)
                    if (interaction is SimplifiedGenreInteraction.Success) {
                        _appTops.value = interaction.appTopsVO
                    }
                }
        }
    }

    fun getHeaderLetter(): String {
        return UserNameUtil.userName
    }

    /**
     * Sends None through the same channel the screen already collects.
     */
    fun onHideAlertDialog() {
        viewModelScope.launch(dispatcher) {
            _genreInteraction.send(SimplifiedGenreInteraction.None)
        }
    }
}
