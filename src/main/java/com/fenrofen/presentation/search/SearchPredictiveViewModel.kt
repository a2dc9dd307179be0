/*
 * Backs the search screen. It loads text from the metadata repository, the user name, search
 * history and a filtered genre list, and exposes them as Compose state and StateFlows. Loads run
 * on the injected IO dispatcher inside viewModelScope, so they stop when the view model is
 * cleared. Call initValues before getNumberGrid, or the tablet flag stays false. A genre click
 * sends an analytics event and then navigates through the callback, with the route chosen by the
 * genre's experience flag.
 */
package com.fenrofen.presentation.search

import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrarix.interfaces.ResponsiveUICallback
import com.alrarix.utils.UserNameUtil
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.domain.search.GenresSearchUseCase
import com.fenrofen.domain.search.SearchUseCaseConfig
import com.fenrofen.domain.usecase.common.OfflineUseCaseImpl
import com.fenrofen.domain.usecase.common.ProgrammaticAdsConfigUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.genre.GenreItem
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SearchPredictiveViewModel @Inject constructor(
    @IODispatcher
    private val dispatcher: CoroutineDispatcher,
    val offlineUseCase: OfflineUseCaseImpl,
    val apaMetaDataRepository: ApaMetaDataRepository,
    private val searchUseCaseConfig: SearchUseCaseConfig,
    val firebaseEngagementUseCase: FirebaseEngagementUseCase,
    private val programmaticUseCase: ProgrammaticAdsConfigUseCase,
    val imageManagerRepo: ImageManagerRepository,
    private val genreUseCase: GenresSearchUseCase
) : ViewModel() {

    val tag = "SearchPredictive"

    /**
     * Looks up the ad unit for the screen and returns it only if the programmatic config contains
     * that ID; otherwise it returns null.
     */
    fun getAddUnit(screenName: String): String? {
        val addUnitId = programmaticUseCase.findAdUnitIdByScreenName(screenName)
        return if (programmaticUseCase.containsAdUnitId(addUnitId)) addUnitId else null
    }

    var placeHolder = mutableStateOf("")

    var headerText = mutableStateOf("")


    /**
     * Only initValues sets this. Until then getNumberGrid treats the device as a non-tablet.
     */
    private var isTablet = false


    fun initValues(
        isTablet: Boolean,
    ) {
        this.isTablet = isTablet
        placeHolder.value = apaMetaDataRepository.getApaText("message_hint_busca")
        headerText.value = apaMetaDataRepository.getApaText("recent_recent")
        buttonText.value = apaMetaDataRepository.getApaText("limpar")
        // Seeds letterValue with the user name held in UserNameUtil at the moment of the call.
        _letterValue.value = UserNameUtil.userName
    }

    var buttonText = mutableStateOf("")

    private val _letterValue = MutableStateFlow("")
    val letterValue = _letterValue.asStateFlow()

    /**
     * The element type is Any, so the use case decides what a history entry holds.
     */
    private val _searchHistory = MutableStateFlow<List<Any>>(emptyList())
    val searchHistory: StateFlow<List<Any>>
        get() = _searchHistory

    private val _listGenres = MutableStateFlow<List<GenreItem>>(emptyList())

    val listGenres: StateFlow<List<GenreItem>>
        get() = _listGenres

    /**
     * The column count depends on the stored tablet flag and on the orientation the caller passes
     * in.
     */
    fun getNumberGrid(isLandscape: Boolean): Int =
        genreUseCase.getNumberGrid(isTablet = isTablet, isLandscape = isLandscape)

    fun getSearchHistory(isOffline: Boolean) {
        // The result replaces the whole history list in one assignment, so collectors never see a
        // partly built list.
        viewModelScope.launch(dispatcher) {
            _searchHistory.value = genreUseCase.getSearchHistory(isOffline)
        }
    }

    /**
     * Clears history only in the use case. _searchHistory keeps its old value until
     * getSearchHistory runs again.
     */
    fun clearHistory() {
        genreUseCase.clearHistory()
    }

    val minCharacter: Int
        get() = searchUseCaseConfig.minCharacter

    fun getGenres() {
        // Genres are fetched and filtered before they are published, so collectors never receive
        // the unfiltered list.
        viewModelScope.launch(dispatcher) {
            val genres = genreUseCase.getGenres()
            _listGenres.value = genreUseCase.filterGenres(genres)
        }
    }

    fun getGradientColors(position: Int): List<Color> {
        return genreUseCase.colorsForPosition(position)
    }

    /**
     * Sends the analytics event first, then navigates with the genre stored as a parcelable under
     * home_genre.
     */
    fun onGenreClick(genre: GenreItem, uiCallback: ResponsiveUICallback) {
        searchGenreEvent(genre.name)
        val bundle = Bundle().apply {
            putParcelable("home_genre", genre)
        }
        // Only an itsNewExperience of 2 selects GENRES_SIMPLIFIED. For example, 0, 1 or 3 give
        // null, and the click falls back to HOME.
        val navigation = when (genre.itsNewExperience) {
            2 ->
                RootNavigation.GENRES_SIMPLIFIED

            else -> null
        }

        navigation?.let { route ->
            uiCallback.navigateTo(route, bundle)
        } ?: run {
            uiCallback.navigateTo(RootNavigation.HOME, bundle)
        }
    }

    /**
     * Puts the genre name under content_name, even when it is null, and sends it as a search_genre
     * event.
     */
    private fun searchGenreEvent(genreName: String?) {
        val bundle = Bundle()
        bundle.putString("content_name", genreName)
        firebaseEngagementUseCase.sendEvent("search_genre", bundle)
    }
}
