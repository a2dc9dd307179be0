/*
 * Drives an artist picker screen by loading a paged top-artist list, a favorites list and a
 * debounced search, then packaging the user's picks when the user moves on or skips.
 * initializeViewModel must run first: it starts the pager collection into _artists, loads
 * favoriteArtists and starts the search pipeline that watches _searchData. onQueryChange writes
 * into _searchData, and the pipeline reads it back, calls predictive search and writes the results
 * or errors into the same flow. topArtistDataSource.currentArtists is shared: it backs the pager,
 * is reordered when a searched artist is picked, and feeds both responses.
 */
package com.fenrofen.presentation.artists.presentation

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.alrarix.models.ArtistTop
import com.alrarix.models.ArtistVO
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.artists.TopArtistCardInteractionUc
import com.fenrofen.domain.artists.TopArtistInitUseCase
import com.fenrofen.domain.artists.TopArtistSearchUseCase
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.domain.search.SearchUseCaseConfig
import com.fenrofen.domain.usecase.artists.TopArtistDataSource
import com.fenrofen.entity.artists.ArtistSelectorFields
import com.fenrofen.entity.artists.ArtistSelectorResponse
import com.fenrofen.entity.artists.SearchData
import com.fenrofen.entity.common.Status
import com.fenrofen.utils.hasBlankSpaces
import com.fenrofen.utils.isValidString
import com.fenrofen.utils.trimAll

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineDispatcher

@OptIn(FlowPreview::class)
@HiltViewModel
class ArtistSelectorViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val searchUseCaseConfig: SearchUseCaseConfig,
    private val topArtistDataSource: TopArtistDataSource,
    private val topArtistInitUseCase: TopArtistInitUseCase,
    private val topArtistCardIntUc: TopArtistCardInteractionUc,
    private val topArtistSearchUseCase: TopArtistSearchUseCase,
    val imageManagerRepository: ImageManagerRepository,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Filled asynchronously by initializeFavoriteArtists, so onNextClick and onSkipClick send
     * whatever it holds at that moment, which may still be empty.
     */
    private val favoriteArtists: MutableList<ArtistVO> = mutableListOf()
    /**
     * Read once from the saved-state key and passed unchanged into both responses; null when the
     * key is absent.
     */
    val origin: String? = savedStateHandle["startedFrom"]
    private val _artists: MutableStateFlow<PagingData<ArtistTop>> =
        MutableStateFlow(value = PagingData.empty())
    private val _searchData: MutableStateFlow<SearchData> = MutableStateFlow(SearchData())
    private val minCharacter
        get() = searchUseCaseConfig.minCharacter
    /**
     * These three flags make initializeViewModel safe to call repeatedly. The fetch flags stop a
     * second pager from starting, and isInitialized stops a second favorites load and a second
     * search collector.
     */
    private var fetchedTopArtists = false
    private var isFetchingTopArtists = false
    private var isInitialized = false
    /**
     * Holds the running loader timer so that each new qualifying query cancels the previous one.
     */
    private var loaderTimeoutJob: Job? = null

    val artistSelectorFields: MutableState<ArtistSelectorFields> = mutableStateOf(
        ArtistSelectorFields()
    )
    val artists: StateFlow<PagingData<ArtistTop>>
        get() = _artists
    val clickedCardIds: StateFlow<List<String>>
        get() = topArtistCardIntUc.cardIds
    val searchData: StateFlow<SearchData>
        get() = _searchData

    /**
     * With minCharacter 3, "ab" fails and "abc" passes, provided isValidString accepts it.
     */
    private fun getConditions(query: String) =
        query.isValidString() && query.length >= minCharacter

    /**
     * Keeps only clicked ids that still exist in currentArtists, in list order; clicked ids that
     * are missing from the list are dropped.
     */
    private fun getSelectedArtists(): List<ArtistTop> {
        return topArtistDataSource.currentArtists.filter {
            clickedCardIds.value.contains(it.idArtist)
        }
    }

    /**
     * The factory returns the same data source instance on every call. cachedIn keeps loaded pages
     * in viewModelScope, so later collectors reuse them.
     */
    private fun getTopArtists(): Flow<PagingData<ArtistTop>> {
        val pager = Pager(PagingConfig(TOP_ARTIST_PAGINATION_SIZE)) {
            topArtistDataSource
        }
        return pager.flow.cachedIn(viewModelScope)
    }

    @OptIn(FlowPreview::class)
    private fun initializeSearch() {
        // Debounce comes first so only settled input is handled. The map clears the loader for
        // queries with blank spaces and then trims. distinctUntilChanged works on the trimmed
        // text, so inputs that trim to the same string search only once. flowOn moves the upstream
        // work onto the injected dispatcher.
        _searchData
            .debounce(topArtistSearchUseCase.searchDelay)
            .map {
                if (it.query.hasBlankSpaces) _searchData.value = _searchData.value.copy(
                    isLoading = false
                )
                return@map it.query.trimAll()
            }
            .distinctUntilChanged()
            .filter { query -> getConditions(query) }
            .onEach { query -> onSearchArtistsByQuery(query) }
            .flowOn(dispatcher)
            .launchIn(viewModelScope)
    }

    /**
     * Matches by id or by name and removes only the first match, so the re-insert at index 0 does
     * not duplicate the artist.
     */
    private fun removeElementFromList(artist: ArtistTop) {
        val element =
            topArtistDataSource.currentArtists.firstOrNull { it.idArtist == artist.idArtist || it.name == artist.name }
        element?.let { topArtistDataSource.currentArtists.remove(it) }
    }

    fun initializeViewModel(context: Context) {
        topArtistCardIntUc.screenName(context)
        val notFetchedArtistsStatus = !isFetchingTopArtists && !fetchedTopArtists
        if (notFetchedArtistsStatus) {
            isFetchingTopArtists = true
            artistSelectorFields.value = topArtistInitUseCase.initializeFields()
            // Each PagingData the pager produces replaces _artists. The flags flip on the first
            // emission, not on launch.
            viewModelScope.launch(dispatcher) {
                getTopArtists().collectLatest {
                    isFetchingTopArtists = false
                    fetchedTopArtists = true
                    _artists.emit(it)
                }
            }
        }
        if (!isInitialized) {
            isInitialized = true
            initializeFavoriteArtists(context)
            initializeSearch()
        }
    }

    /**
     * The header label is refreshed from the interaction use case's count-based header after the
     * click is recorded.
     */
    fun onCardClicked(artistId: String, artistName: String) {
        viewModelScope.launch(dispatcher) {
            topArtistCardIntUc.onCardClick(artistId, artistName)
            topArtistCardIntUc.headerFromArtistCountSelection.collectLatest {
                artistSelectorFields.value = artistSelectorFields.value.copy(
                    headerLabel = it
                )
            }
        }
    }

    fun onNextClick(): ArtistSelectorResponse {
        topArtistCardIntUc.eventNextClick()
        return ArtistSelectorResponse(
            artistsTop = getSelectedArtists(),
            artistsVo = favoriteArtists,
            origin = origin
        )
    }

    /**
     * The query is stored and the error cleared before the branching. A qualifying query turns the
     * loader on once and arms the timeout. A valid but too-short query only turns the loader off.
     * Otherwise the whole search state is reset.
     */
    fun onQueryChange(query: String) {
        _searchData.value = _searchData.value.copy(
            query = query,
            errorMessage = ""
        )
        if (getConditions(query)) {
            if (!_searchData.value.isLoading) {
                _searchData.value = _searchData.value.copy(isLoading = true)
                handleLoaderByTimeout()
            }
        } else {
            if (_searchData.value.query.isValidString()) {
                _searchData.value = _searchData.value.copy(isLoading = false)
            } else {
                onCleanSearch()
            }
        }
    }

    /**
     * setCardId reports whether the id was newly added. Only then is the artist moved to the front
     * and _artists replaced by a static PagingData built from the reordered list.
     */
    fun onSearchedCardClicked(artist: ArtistTop) {
        val cardIsAdded = topArtistCardIntUc.setCardId(artist.idArtist)
        viewModelScope.launch(dispatcher) {
            if (cardIsAdded) {
                removeElementFromList(artist)
                topArtistDataSource.currentArtists.add(0, artist)
                val pagedData = PagingData.from(topArtistDataSource.currentArtists)
                _artists.emit(pagedData)
                topArtistCardIntUc.sendArtistSelectionEvent(artist.idArtist, artist.name)
            }
            topArtistCardIntUc.headerFromArtistCountSelection.collectLatest {
                artistSelectorFields.value = artistSelectorFields.value.copy(
                    headerLabel = it
                )
            }
        }
    }

    /**
     * Sends the first five artists of currentArtists. Favorites are attached only when at least
     * REQUIRED_FAVORITE_ARTIST_RANGE of them have been loaded.
     */
    fun onSkipClick(): ArtistSelectorResponse {
        topArtistCardIntUc.eventSkipClick()
        return ArtistSelectorResponse(
            artistsTop = topArtistDataSource.currentArtists.take(5),
            isSkipped = true,
            origin = origin
        ).let {
            if (favoriteArtists.size >= REQUIRED_FAVORITE_ARTIST_RANGE) {
                it.copy(artistsVo = favoriteArtists)
            } else it
        }
    }

    /**
     * Splits the timeout into two halves. With a timeout of 4000, the loader is checked after 2000
     * ms: if results already exist it stops there, otherwise it waits another 2000 ms and then
     * clears. The job exits early if the search already cleared the loader.
     */
    private fun handleLoaderByTimeout() {
        loaderTimeoutJob?.cancel()
        loaderTimeoutJob = viewModelScope.launch(dispatcher) {
            val partialTimeout = topArtistSearchUseCase.timeout / 2
            delay(partialTimeout.toLong())
            if (!_searchData.value.isLoading) return@launch
            if (_searchData.value.searchResult.isNotEmpty()) {
                _searchData.emit(
                    value = _searchData.value.copy(
                        isLoading = false
                    )
                )
                return@launch
            } else {
                delay(partialTimeout.toLong())
                _searchData.emit(
                    value = _searchData.value.copy(
                        isLoading = false
                    )
                )
            }
        }
    }

    /**
     * Failures are caught inside the coroutine, so the scope keeps running and the list is left as
     * it was.
     */
    private fun initializeFavoriteArtists(context: Context) {
        viewModelScope.launch(dispatcher) {
            runCatching {
                favoriteArtists.addAll(topArtistInitUseCase.initializeFavoriteArtists(context))
            }.onFailure { it.stackTraceToString() }
        }
    }

    /**
     * collectLatest drops work for a stale emission. Loading, success and error each update
     * _searchData, and any other status is ignored.
     */
    private suspend fun onSearchArtistsByQuery(query: String) {
        topArtistSearchUseCase.onPredictiveSearch(query).collectLatest {
            when (it) {
                is Status.Loading -> _searchData.value = _searchData.value.copy(isLoading = true)
                is Status.Success -> _searchData.value = _searchData.value.copy(
                    searchResult = it.data,
                    isLoading = false
                )
                is Status.Error -> _searchData.value = _searchData.value.copy(
                    errorMessage = it.message,
                    isLoading = false
                )
                else -> {}
            }
        }
    }

    /**
     * Restores default search state, including the query, results, error and loader.
     */
    fun onCleanSearch() {
        _searchData.value = SearchData()
    }

    companion object {
        /**
         * Page size used for the top-artist Pager configuration.
         */
        private const val TOP_ARTIST_PAGINATION_SIZE = 100
        private const val REQUIRED_FAVORITE_ARTIST_RANGE = 3
    }
}
