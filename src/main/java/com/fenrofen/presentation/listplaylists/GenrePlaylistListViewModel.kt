/*
 * Backs a playlist screen filtered by genre and exposes paged playlists for the selected genre.
 * getGenres loads the genre list, works out the default genre and the visible filters, and starts
 * paging for the default when nothing is selected yet. selectedFilter switches genre and restarts
 * paging. Every stream writes into _playlists, and playlistJob holds the one live collection,
 * which is cancelled before a new one starts. initValues should run before getGenres, because
 * isTablet shapes the filters and the grid size.
 */
package com.fenrofen.presentation.listplaylists

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.alrarix.managers.ApaManager
import com.alrarix.models.PlaylistVO
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.listplaylists.GenrePlaylistUseCaseImpl
import com.fenrofen.domain.repository.home.new_home.HomeRepository
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.domain.usecase.common.ProgrammaticAdsConfigUseCase
import com.fenrofen.entity.genre.GenreItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

@HiltViewModel
class GenrePlaylistListViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val programmaticUseCase: ProgrammaticAdsConfigUseCase,
    private val homeRepository: HomeRepository,
    private val genreUseCase: GenrePlaylistUseCaseImpl,
    val imageManagerRepository: ImageManagerRepository,
    private val apaManager: ApaManager,
) : ViewModel() {
    /**
     * Stays false until initValues sets it. It is read by getGenres, otherListGenres and
     * getNumberGrid.
     */
    private var isTablet: Boolean = false
    /**
     * Holds the full list from the last getGenres call. It is empty before that call, so
     * otherListGenres and originalListFilters start out empty too.
     */
    private var originalListGenre = listOf<GenreItem>()
    var defaultGenre: GenreItem = GenreItem()
        private set
    private val _listGenres: MutableStateFlow<List<GenreItem>> = MutableStateFlow(listOf())
    private val _playlists = MutableStateFlow(PagingData.empty<PlaylistVO>())
    private var playlistJob: Job? = null
    val playlists get() = _playlists
    val genreSelected = mutableStateOf(GenreItem())
    val filterSelected = mutableStateOf(false)
    val updateScroll = mutableStateOf(false)
    val listGenres: StateFlow<List<GenreItem>> get() = _listGenres
    val moreGenres get() = genreUseCase.genreMore()

    val otherListGenres
        get() = genreUseCase.getOthersListGenre(originalListGenre, isTablet)
    val originalListFilters
        get() = originalListGenre
    val title: String get() = apaManager.metadata.getString(TITLE)

    fun getAddUnit(screenName: String): String = programmaticUseCase.findAdUnitIdByScreenName(screenName)

    fun onLongClickPlaylist(playlistVO: PlaylistVO) {
        homeRepository.play(playlistVO)
    }

    fun selectedFilter(genre: GenreItem) {
        // Tells the UI to move the list after a filter change. resetScroll clears the flag.
        updateScroll.value = true
        // Cancelling the previous collection stops pages of the old genre from overwriting
        // _playlists after the new genre's pages arrive.
        playlistJob?.cancel()
        playlistJob = viewModelScope.launch(dispatcher) {
            // The flag is true for any genre whose alias is not "general". After resetFilter it is
            // false only when the default genre's alias is "general".
            filterSelected.value = genre.alias != "general"
            genreSelected.value = genre
            getPlaylists()
        }
    }

    /**
     * Suspends for as long as the paging flow keeps emitting, so callers run it inside a launched
     * coroutine. Each call builds a new stream cached in that coroutine, so it ends with it.
     */
    suspend fun getPlaylists() = coroutineScope {
        genreUseCase.getPlaylistByGenre(
            genreSelected.value.alias,
        ).distinctUntilChanged().cachedIn(this).collect {
            _playlists.value = it
        }
    }

    fun getGenres() {
        viewModelScope.launch(dispatcher) {
            originalListGenre = genreUseCase.getGenres()
            defaultGenre = genreUseCase.filterGenreDefault(originalListGenre)
            _listGenres.value = genreUseCase.filterGenre(originalListGenre, isTablet)

            // The default is filled in only while no genre has an alias, so calling getGenres
            // again keeps a genre the user already picked and leaves its stream running.
            if (genreSelected.value.alias.isEmpty()) {
                genreSelected.value = defaultGenre
                playlistJob?.cancel()
                // This launch is a child of the enclosing coroutine, so it inherits the IO
                // dispatcher.
                playlistJob = launch { getPlaylists() }
            }
        }
    }


    /**
     * A tablet gives 6 columns in landscape and 5 in portrait. A phone always gives 3, whatever
     * the orientation.
     */
    fun getNumberGrid(isLandscape: Boolean) =
        if (isTablet) {
            if (isLandscape) SIZE_GRID_TABLET_LANDSCAPE else SIZE_GRID_TABLET
        } else {
            SIZE_GRID_MOBILE
        }

    fun initValues(isTablet: Boolean) {
        this.isTablet = isTablet
    }


    fun resetFilter() {
        selectedFilter(defaultGenre)
    }

    fun resetScroll() {
        updateScroll.value = false
    }


    companion object {
        const val SIZE_GRID_MOBILE = 3
        const val SIZE_GRID_TABLET = 5
        const val SIZE_GRID_TABLET_LANDSCAPE = 6
        const val TITLE = "menu_playlists"
    }
}
