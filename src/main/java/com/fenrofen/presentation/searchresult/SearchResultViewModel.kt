/*
 * Backs the search screen by keeping every piece of UI state in one StateFlow of
 * SearchResultsData, which is also the input of a debounced pipeline that runs the predictive
 * search and turns each result into sections ordered by the use case's section order. While
 * building sections it records the playlists and albums shown, so event-bus download, delete and
 * takedown events can look up fresh download states and push them through the dataDownload and
 * dataAlbumDownload flows. Item clicks report the click to the search use case, add the item to
 * history on the IO dispatcher, then play or hand off to a callback. initializeViewModel must run
 * before any click handler or three-dot callback is used, because those callbacks are lateinit.
 * The instance registers itself with the event bus in init and unregisters in onCleared.
 */
package com.fenrofen.presentation.searchresult

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrarix.models.AlbumVO
import com.alrarix.models.ArtistVO
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Podcast
import com.alrarix.models.Radio
import com.alrarix.models.TrackVO
import com.alrarix.models.UserVO
import com.alrarix.utils.AlertZeroConfig
import com.alrarix.utils.UserNameUtil
import com.fenrofen.data.repository.album.AlbumDownloadRepositoryImpl
import com.fenrofen.data.repository.playlists.PlaylistDownloadRepositoryImpl
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.domain.search.SearchUseCase
import com.fenrofen.domain.search.SearchUseCaseConfig
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.radio.DartStationUseCaseImpl
import com.fenrofen.entity.common.SearchPredictiveResults
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.playlists.DownloadInfo
import com.fenrofen.entity.radio.RadioEvent
import com.fenrofen.entity.search.SearchResultsData
import com.fenrofen.entity.search.SearchSection
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.utils.isValidString
import com.draralor.imk.events.BusProvider
import com.draralor.imk.events.DeletePhonogram
import com.draralor.imk.events.FinishDownload
import com.draralor.imk.events.QueueDownload
import com.draralor.imk.events.StartDownload
import com.draralor.imk.events.StartPlay
import com.draralor.imk.events.TakeDownPhonogram
import com.draralor.imk.events.UpdateRadioPlaying
import com.draralor.imk.utils.Util
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@HiltViewModel
class SearchResultViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    internal val searchUseCase: SearchUseCase,
    private val searchUseCaseConfig: SearchUseCaseConfig,
    private val darstationsUseCase: DartStationUseCaseImpl,
    val imageManagerRepo: ImageManagerRepository,
    internal val playlistDownloadRepositoryImpl: PlaylistDownloadRepositoryImpl,
    internal val albumDownloadRepositoryImpl: AlbumDownloadRepositoryImpl,
    val firebaseEngagementUseCase: FirebaseEngagementUseCase
) : ViewModel() {
    /**
     * Holds the delayed re-search launched by observeElementDeleted.
     */
    private var job: Job? = null
    /**
     * Keeps at most one pending loader timeout, because handleLoaderByTimeout cancels the previous
     * job before starting a new one.
     */
    private var loaderTimeoutJob: Job? = null
    /**
     * These callbacks are set only in initializeViewModel, so invoking one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var showRoamingAlert: (Radio) -> Unit
    lateinit var onTrackThreeDotClick: (TrackVO, Int) -> Unit
    private lateinit var onArtistItemClick: (ArtistVO) -> Unit
    lateinit var onArtistThreeDotClick: (ArtistVO) -> Unit
    private lateinit var onAlbumItemClick: (AlbumVO) -> Unit
    lateinit var onAlbumThreeDotClick: (AlbumVO) -> Unit
    private lateinit var onPlayListItemClick: (PlaylistVO) -> Unit
    lateinit var onPlayListThreeDotClick: (PlaylistVO) -> Unit
    lateinit var onRadioThreeDotClick: (Radio) -> Unit
    private lateinit var onUserItemClick: (UserVO) -> Unit
    private lateinit var onPodcastItemClick: (Podcast) -> Unit
    lateinit var onShowMore: (Int, String) -> Unit
    internal lateinit var showToast: (String) -> Unit
    /**
     * Chooses shuffle or ordered track playback and is passed into most section types.
     */
    var isNewExperience = false
    /**
     * Sent to the predictive search and history calls, and sent negated to onClickItem.
     */
    private var isOffline = false

    //Keys
    val headerBestResultKey = "main_result"
    val headerTrackKey = "tab_musicas"
    val headerArtistKey = "tab_artistas"
    val headerAlbumKey = "tab_albuns"
    val headerPlaylistKey = "tab_playlist"
    val headerRadioKey = "radios"
    val headerUserKey = "tab_users"
    val headerPodcastKey = "tab_podcasts"
    val secondaryHeaderKey = "see_more"
    val recentMusicKey = "recent_music"
    val recentAlbumKey = "recent_album"
    val recentPlaylistKey = "recent_playlist"
    val recentArtistKey = "recent_artist"
    val recentRadioKey = "recent_radio"
    val searchEmptyTitle = "title_no_result_search"
    val searchEmptySubtitle = "subtitle_no_result_search"
    private val tracksText = "tracks_text"

    /**
     * Each write here, including isLoading changes, restarts the debounce window in init, but the
     * query-level distinctUntilChanged means only a changed query starts a new search.
     */
    internal val _searchData: MutableStateFlow<SearchResultsData> =
        MutableStateFlow(SearchResultsData())
    val searchData: StateFlow<SearchResultsData>
        get() = _searchData

    /**
     * flowOn sits after onEach, so onSearchByQuery runs on the injected dispatcher. For example,
     * if the query goes "abc" to "ab" and back to "abc" within searchDelay, the debounce sees only
     * the final "abc", and distinctUntilChanged drops it when "abc" was the last query searched.
     */
    init {
        // Registration has to be matched by the unregister in onCleared, or the bus keeps
        // delivering events to a cleared instance.
        BusProvider.getInstance().register(this)
        // Runs the predictive search for every debounced query that meets the search conditions
        _searchData.debounce(searchUseCase.searchDelay)
            .map { it.query }
            .distinctUntilChanged()
            .filter { it.conditions }
            .onEach { onSearchByQuery(it) }
            .flowOn(dispatcher)
            .launchIn(viewModelScope)
    }

    /**
     * Filled from the use case in initializeViewModel.
     */
    var searchPlaceHolder: String = ""
    /**
     * getSections adds to these on the dispatcher while download handlers iterate them; a
     * copy-on-write list gives each iterator a snapshot, so a concurrent add doesn't throw.
     */
    private var playlistsVO: MutableList<PlaylistVO> = CopyOnWriteArrayList()
    private var albumsVO: MutableList<AlbumVO> = CopyOnWriteArrayList()
    /**
     * All playlists share this single flow, starting at id 0 with a null state; collectors tell
     * items apart by the DownloadInfo id.
     */
    private val _dataDownload: MutableStateFlow<DownloadInfo> by lazy {
        MutableStateFlow(DownloadInfo(0, null))
    }
    val dataDownload: StateFlow<DownloadInfo>
        get() = _dataDownload

    private val _dataAlbumDownload: MutableStateFlow<DownloadInfo> by lazy {
        MutableStateFlow(DownloadInfo(0, null))
    }
    val dataAlbumDownload: StateFlow<DownloadInfo>
        get() = _dataAlbumDownload

    /**
     * Holds the radio most recently reported as playing; it starts with an empty id and the
     * inactive icon.
     */
    private val _radioEvent: MutableStateFlow<RadioEvent> by lazy {
        MutableStateFlow(
            RadioEvent(
                "",
                com.draralor.imk.lib.R.drawable.pm_radio_svg,
                StyleDictionaryColor.color_neutral_cero
            )
        )
    }

    val radioEvent: StateFlow<RadioEvent>
        get() = _radioEvent

    /**
     * Called before each new result or error is applied, so download lookups match only items from
     * the latest search.
     */
    private fun clearItems() {
        playlistsVO.clear()
        albumsVO.clear()
    }

    /**
     * With minCharacter 3, "ab" fails and "abc" passes, provided isValidString also holds.
     */
    internal val String.conditions: Boolean
        get() = isValidString()
                && length >= minCharacter

    /**
     * Despite the name, this sets the shared radio event to the active icon and colour for
     * radioId.
     */
    private fun getIconRadioPlayingSubscriber(radioId: String) {
        _radioEvent.value = RadioEvent(
            radioId,
            com.draralor.imk.lib.R.drawable.pm_radio_active_svg,
            StyleDictionaryColor.color_brand_primary_medium
        )
    }

    /**
     * Walks sectionOrder so the output follows that order, skipping empty lists and unknown keys;
     * "featurings" is matched but adds nothing. For example, the order {"tracks","bestresults"}
     * with both non-empty gives a TrackSection followed by a BestResultSection. Besides returning
     * sections, it records playlists and albums for download tracking and starts refreshes for
     * radios that lack a stream URL.
     */
    private fun getSections(
        predictiveResults: SearchPredictiveResults,
        sectionOrder: Set<String>,
        isNewExperience: Boolean,
        isOffline: Boolean
    ): List<SearchSection> {
        val searchSections = ArrayList<SearchSection>()

        for (section in sectionOrder) {
            when (section) {
                "bestresults" -> if (predictiveResults.bestResult.results.isNotEmpty()
                    && predictiveResults.bestResult.isResultTypeInSections(sectionOrder)
                ) {
                    // The best result mixes item types; only its playlists and albums are tracked.
                    // An item that also appears in its own section is added twice, so a matching
                    // download lookup then emits once per copy.
                    predictiveResults.bestResult.results.filterIsInstance<PlaylistVO>().forEach { playlist ->
                        addPlayListItem(playlist)
                    }
                    predictiveResults.bestResult.results.filterIsInstance<AlbumVO>().forEach { album ->
                        addAlbumItem(album)
                    }
                    // The section gets the full mixed list, not just the tracked types.
                    searchSections.add(
                        SearchSection.BestResultSection(
                            predictiveResults.bestResult.results,
                            isNewExperience,
                            isOffline
                        )
                    )
                }

                "playlists" -> if (predictiveResults.playLists.isNotEmpty()) {
                    predictiveResults.playLists.forEach { playlist ->
                        addPlayListItem(playlist)
                    }
                    searchSections.add(
                        SearchSection.PlaylistSection(
                            predictiveResults.playLists,
                            isNewExperience,
                            isOffline
                        )
                    )
                }

                "tracks" -> if (predictiveResults.tracks.isNotEmpty()) {
                    searchSections.add(
                        SearchSection.TrackSection(
                            predictiveResults.tracks,
                            isNewExperience,
                            isOffline
                        )
                    )
                }

                "artists" -> if (predictiveResults.artists.isNotEmpty()) {
                    searchSections.add(
                        SearchSection.ArtistSection(
                            predictiveResults.artists, isOffline
                        )
                    )
                }

                "albums" -> if (predictiveResults.albums.isNotEmpty()) {
                    predictiveResults.albums.forEach { album ->
                        addAlbumItem(album)
                    }
                    searchSections.add(
                        SearchSection.AlbumSection(
                            predictiveResults.albums,
                            isNewExperience,
                            isOffline
                        )
                    )
                }

                "podcast" -> if (predictiveResults.podcasts.isNotEmpty()) {
                    searchSections.add(
                        SearchSection.PodcastSection(
                            predictiveResults.podcasts,
                            isNewExperience,
                            isOffline
                        )
                    )
                }

                "users" -> if (predictiveResults.users.isNotEmpty()) {
                    searchSections.add(
                        SearchSection.UserSection(predictiveResults.users)
                    )
                }

                "featurings" -> {}

                "radios" -> if (predictiveResults.radios.isNotEmpty()) {
                    // The section is added right away with the same Radio objects that updateRadio
                    // later passes to radio.updateRadio once the request succeeds.
                    predictiveResults.radios.forEach { radio ->
                        if (radio.urlStream.isNullOrEmpty()) {
                            updateRadio(radio)
                        }
                    }
                    searchSections.add(
                        SearchSection.RadioSection(
                            predictiveResults.radios
                        )
                    )
                }
            }
        }

        return searchSections
    }


    /**
     * First stores the query and clears any error, then picks one of three cases. With
     * minCharacter 3, "abc" turns on loading and starts the timeout unless loading is already on;
     * "ab" is valid but too short, so loading is turned off; an invalid query resets the whole
     * state.
     */
    fun onQueryChange(query: String) {
        _searchData.value = _searchData.value.copy(query = query, errorMessage = "")
        when {
            query.conditions -> {
                if (!_searchData.value.isLoading) {
                    _searchData.value = _searchData.value.copy(isLoading = true)
                    handleLoaderByTimeout()
                }
            }

            _searchData.value.query.isValidString() -> {
                _searchData.value = _searchData.value.copy(isLoading = false)
            }

            else -> onCleanSearch()
        }
    }

    /**
     * Replacing the state drops the query, the sections, any error and the loading flag.
     */
    fun onCleanSearch() {
        _searchData.value = SearchResultsData()
    }

    /**
     * collectLatest cancels handling of the previous status when a new one arrives. On success the
     * sections are replaced; on error only the message and loading change, so sections from the
     * last successful search stay in the state.
     */
    private suspend fun onSearchByQuery(query: String) {
        searchUseCase.onPredictiveSearch(query, isOffline).collectLatest {
            when (it) {
                is Status.Loading -> {
                    _searchData.value = _searchData.value.copy(isLoading = true)
                }

                is Status.Success -> {
                    clearItems()
                    _searchData.value = _searchData.value.copy(
                        isLoading = false, errorMessage = "", searchSections = getSections(
                            predictiveResults = it.data,
                            sectionOrder = searchUseCase.getSectionOrder(),
                            isNewExperience = isNewExperience,
                            isOffline = isOffline
                        )
                    )
                }

                is Status.Error -> {
                    clearItems()
                    _searchData.value = _searchData.value.copy(
                        errorMessage = it.message,
                        isLoading = false
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * Null ids and names become "" before being reported. History is added in the background, but
     * playback starts on the caller's thread straight away.
     */
    fun onTrackItemClick(
        isFromHistory: Boolean,
        trackVO: TrackVO,
        position: Int,
        tracks: List<TrackVO>
    ) {
        searchUseCase.onClickItem(
            isFromHistory,
            position,
            "song",
            trackVO.id ?: "",
            trackVO.name ?: "",
            !isOffline
        )
        viewModelScope.launch(dispatcher) {
            searchUseCase.addToHistory(isOffline, trackVO, this)
        }
        // In the new experience, playback is shuffled starting from the tapped track; otherwise
        // the list plays in order from position.
        if (isNewExperience) {
            searchUseCase.playShuffle(trackVO, position, tracks, "tracks")
        } else {
            searchUseCase.play(tracks, position, "tracks")
        }
    }

    /**
     * The same report, history and callback sequence as the other click handlers, keyed by
     * artistId.
     */
    fun artistItemClick(isFromHistory: Boolean, artistVO: ArtistVO, position: Int) {
        searchUseCase.onClickItem(
            isFromHistory,
            position,
            "artist",
            artistVO.artistId ?: "",
            artistVO.name ?: "",
            !isOffline
        )
        viewModelScope.launch(dispatcher) {
            searchUseCase.addToHistory(isOffline, artistVO, this)
        }
        onArtistItemClick.invoke(artistVO)
    }

    fun albumItemClick(isFromHistory: Boolean, albumVO: AlbumVO, position: Int) {
        searchUseCase.onClickItem(
            isFromHistory,
            position,
            "album",
            albumVO.id ?: "",
            albumVO.albumName ?: "",
            !isOffline
        )
        viewModelScope.launch(dispatcher) {
            searchUseCase.addToHistory(isOffline, albumVO, this)
        }
        onAlbumItemClick.invoke(albumVO)
    }

    /**
     * playlistVO.id goes through toString rather than a null fallback.
     */
    fun playListItemClick(isFromHistory: Boolean, playlistVO: PlaylistVO, position: Int) {
        searchUseCase.onClickItem(
            isFromHistory,
            position,
            "playlist",
            playlistVO.id.toString(),
            playlistVO.title ?: "",
            !isOffline
        )
        viewModelScope.launch(dispatcher) {
            searchUseCase.addToHistory(isOffline, playlistVO, this)
        }
        onPlayListItemClick.invoke(playlistVO)
    }

    /**
     * When the roaming alert applies, the radio goes only to the showRoamingAlert callback and
     * does not play here.
     */
    fun onRadioItemClick(isFromHistory: Boolean, radio: Radio, context: Context, position: Int) {
        searchUseCase.onClickItem(
            isFromHistory,
            position,
            "radio",
            radio.id ?: "",
            radio.title ?: "",
            !isOffline
        )
        if (isShowRoamingAlert(context)) showRoamingAlert.invoke(radio)
        else playOrRequestRadio(radio)
    }

    /**
     * A radio with a stream URL plays at once. Otherwise it is requested first; then only a
     * Success with non-null data plays it and adds it to history, while errors and loading are
     * ignored, so a failed request plays nothing.
     */
    fun playOrRequestRadio(radio: Radio) {
        if (Util.isNotEmpty(radio.urlStream)) {
            searchUseCase.play(radio)
            viewModelScope.launch(dispatcher) {
                searchUseCase.addToHistory(radio, this)
            }
        } else {
            viewModelScope.launch(dispatcher) {
                darstationsUseCase.requestRadio(radio.id).collectLatest {
                    when (it) {
                        is Status.Error -> {}
                        is Status.Loading -> {}
                        is Status.Success -> {
                            val newRadioPlayed = it.data
                            newRadioPlayed?.let {
                                searchUseCase.play(newRadioPlayed)
                                searchUseCase.addToHistory(newRadioPlayed, this)
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * The decision rests entirely on AlertZeroConfig, given the "selectedRadioTimestamp" key and
     * the context.
     */
    private fun isShowRoamingAlert(context: Context): Boolean =
        AlertZeroConfig.shouldShowRoamingAlert("selectedRadioTimestamp", context)

    /**
     * Users are reported with an empty name, and this history call takes no offline flag.
     */
    fun userItemClick(isFromHistory: Boolean, userVo: UserVO, position: Int) {
        searchUseCase.onClickItem(
            isFromHistory,
            position,
            "user",
            userVo.id ?: "",
            "",
            !isOffline
        )
        viewModelScope.launch(dispatcher) {
            searchUseCase.addToHistory(userVo, this)
        }
        onUserItemClick.invoke(userVo)
    }

    fun podcastItemClick(isFromHistory: Boolean, podcast: Podcast, position: Int) {
        searchUseCase.onClickItem(
            isFromHistory,
            position,
            "podcast",
            podcast.showId ?: "",
            podcast.title ?: "",
            !isOffline
        )
        viewModelScope.launch(dispatcher) {
            searchUseCase.addToHistory(isOffline, podcast, this)
        }
        onPodcastItemClick.invoke(podcast)
    }

    /**
     * Must run before any click handler, since it installs every lateinit callback. A non-empty
     * deep-link query replaces the whole state and then goes through onQueryChange; the pipeline
     * in init picks the query up from the state and starts the search. A second call overwrites
     * the callbacks and starts another history migration.
     */
    fun initializeViewModel(
        isOffline: Boolean,
        context: Context,
        isNewExperience: Boolean,
        onShowMore: (Int, String) -> Unit,
        showRoamingAlert: (Radio) -> Unit,
        showToast: (String) -> Unit,
        onTrackThreeDotClick: (TrackVO, Int) -> Unit,
        onArtistItemClick: (ArtistVO) -> Unit,
        onArtistThreeDotClick: (ArtistVO) -> Unit,
        onAlbumItemClick: (AlbumVO) -> Unit,
        onAlbumThreeDotClick: (AlbumVO) -> Unit,
        onPlayListItemClick: (PlaylistVO) -> Unit,
        onPlayListThreeDotClick: (PlaylistVO) -> Unit,
        onRadioThreeDotClick: (Radio) -> Unit,
        onUserItemClick: (UserVO) -> Unit,
        onPodcastItemClick: (Podcast) -> Unit,
        queryFromDeeplink: String
    ) {
        this.isOffline = isOffline
        migrateSearchHistory()
        this.isNewExperience = isNewExperience
        searchPlaceHolder = searchUseCase.getSearchPlaceHolder()
        this.onShowMore = onShowMore
        this.showRoamingAlert = showRoamingAlert
        this.showToast = showToast
        this.onTrackThreeDotClick = onTrackThreeDotClick
        this.onArtistItemClick = onArtistItemClick
        this.onArtistThreeDotClick = onArtistThreeDotClick
        this.onAlbumItemClick = onAlbumItemClick
        this.onAlbumThreeDotClick = onAlbumThreeDotClick
        this.onPlayListItemClick = onPlayListItemClick
        this.onPlayListThreeDotClick = onPlayListThreeDotClick
        this.onRadioThreeDotClick = onRadioThreeDotClick
        this.onUserItemClick = onUserItemClick
        this.onPodcastItemClick = onPodcastItemClick
        if (queryFromDeeplink.isNotEmpty()) {
            _searchData.value = SearchResultsData(query = queryFromDeeplink)
            onQueryChange(queryFromDeeplink)
        }
        firebaseEngagementUseCase.sendScreen(context, "search_home")
    }

    /**
     * With a timeout of 10000, it waits 5000 ms and does nothing if loading already ended. If
     * sections are showing it hides the loader; if not, it waits another 5000 ms and hides it
     * without checking again. Either way the spinner stops after at most the full timeout, even
     * when the search hasn't finished.
     */
    private fun handleLoaderByTimeout() {
        loaderTimeoutJob?.cancel()
        loaderTimeoutJob = viewModelScope.launch(dispatcher) {
            val timeOut = searchUseCase.timeout / 2L
            delay(timeOut)
            if (!_searchData.value.isLoading) return@launch
            if (_searchData.value.searchSections.isNotEmpty()) {
                _searchData.emit(_searchData.value.copy(isLoading = false))
            } else {
                delay(timeOut)
                _searchData.emit(_searchData.value.copy(isLoading = false))
            }
        }
    }

    /**
     * Scoped to viewModelScope, so the migration is cancelled when the ViewModel is cleared.
     */
    private fun migrateSearchHistory() {
        viewModelScope.launch(dispatcher) {
            searchUseCase.migrateSearchHistoryInBackground(this)
        }
    }

    /**
     * Only a Success with non-null data is applied; errors leave the radio without a stream URL.
     */
    private fun updateRadio(radio: Radio) {
        viewModelScope.launch(dispatcher) {
            darstationsUseCase.requestRadio(radio.id).collectLatest {
                when (it) {
                    is Status.Error -> {}
                    is Status.Loading -> {}
                    is Status.Success -> {
                        val newRadioPlayed = it.data
                        newRadioPlayed?.let {
                            radio.updateRadio(newRadioPlayed)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * The artist and album are joined with two spaces.
     */
    fun getTrackSubtitle(track: TrackVO): String {
        val artist = track.artistNameAsString
        return "$artist  ${track.album}"
    }

    /**
     * The last name is shown only when non-empty. For example, first name A, last name B, 12
     * tracks and header text T give "A B ・ 12 T"; with an empty last name this becomes "A ・ 12 T".
     */
    fun getPlayListSubtitle(playlistVO: PlaylistVO): String {
        val charging = getHeaderText(tracksText)
        var playListSubtitle = ""
        var isSavedList = false
        playlistVO.user?.lastName?.let {
            isSavedList = it.isNotEmpty()
        }
        if (isSavedList) {
            playListSubtitle =
                "${playlistVO.user?.firstName} ${playlistVO.user?.lastName ?: ""} ・ ${playlistVO.numTracks} $charging"
        } else {
            playListSubtitle =
                "${playlistVO.user?.firstName} ・ ${playlistVO.numTracks} $charging"
        }

        return playListSubtitle
    }

    /**
     * Uses albumCover, then albumCoverFileName, then "".
     */
    fun getAlbumCover(album: AlbumVO): String {
        return album.albumCover ?: album.albumCoverFileName ?: ""
    }

    /**
     * Takes the first non-empty value among pathCover, playlistCoverPath and the first element of
     * covers, or "" when none exists; an empty first element in covers is returned as it is.
     */
    fun getPlayListCover(playlistVO: PlaylistVO): String {
        return playlistVO.pathCover?.takeIf { it.isNotEmpty() } ?: playlistVO.playlistCoverPath
            ?.takeIf { it.isNotEmpty() } ?: playlistVO.covers?.takeIf {
            it.isNotEmpty()
        }?.firstOrNull() ?: ""
    }

    /**
     * ["X","Y","Z"] gives "X, Y, Z" because a separator is added after every element but the last;
     * a null list gives "" and so does an empty one.
     */
    fun getAlbumSubtitle(album: AlbumVO): String = album.artistName?.let { authors ->
        authors.foldIndexed("") { index, acc, author ->
            acc + author + if (index < authors.size - 1) ", " else ""
        }
    } ?: ""

    /**
     * Emits once. The active icon is used only when the playing id is valid and equals radio.id;
     * otherwise the inactive icon is used.
     */
    fun getIconRadioPlaying(radio: Radio): Flow<RadioEvent> {
        return flow {
            val radioId = searchUseCase.getPlayingRadioId()
            if (radioId.isValidString()) {
                if (radio.id == radioId) {
                    emit(
                        RadioEvent(
                            radio.id,
                            com.draralor.imk.lib.R.drawable.pm_radio_active_svg,
                            StyleDictionaryColor.color_brand_primary_medium
                        )
                    )
                } else {
                    emit(
                        RadioEvent(
                            radio.id,
                            com.draralor.imk.lib.R.drawable.pm_radio_svg,
                            StyleDictionaryColor.color_neutral_cero
                        )
                    )
                }
            } else {
                emit(
                    RadioEvent(
                        radio.id,
                        com.draralor.imk.lib.R.drawable.pm_radio_svg,
                        StyleDictionaryColor.color_neutral_cero
                    )
                )
            }
        }
    }

    fun getSubtitleRadio(radio: Radio): String =
        String.format("%s  %s", radio.radioArtistSong, radio.radioSongTitle)

    /**
     * Scans a snapshot of the tracked playlists; each match, duplicates included, reads its first
     * download state on the dispatcher and emits it.
     */
    suspend fun observePlaylistDownloadStateById(id: Int) {
        if (playlistsVO.isEmpty()) return
        playlistsVO.toList().forEach {
            if (it.id == id) {
                val downloadState = viewModelScope.async(dispatcher) {
                    playlistDownloadRepositoryImpl.getDownloadState(it).first()
                }.await()
                _dataDownload.emit(DownloadInfo(it.id, downloadState))
            }
        }
    }

    /**
     * Album ids are strings, so the Int is compared as text and converted back with toInt when
     * emitting.
     */
    suspend fun observeAlbumDownloadStateById(id: Int) {
        if (albumsVO.isEmpty()) return
        albumsVO.toList().forEach {
            if (it.id == id.toString()) {
                val downloadState = viewModelScope.async(dispatcher) {
                    albumDownloadRepositoryImpl.getDownloadState(it).first()
                }.await()
                _dataAlbumDownload.emit(
                    DownloadInfo(
                        it.id.toInt(),
                        downloadState
                    )
                )
            }
        }
    }

    /**
     * The header text is appended directly after the follower count, with no separator added here.
     */
    fun getSubtitleUser(userVO: UserVO) =
        "${userVO.followers}${searchUseCase.getHeaderText("text_followers_item")}"

    fun getHeaderText(key: String): String = searchUseCase.getHeaderText(key)

    /**
     * The current user gets UserNameUtil.userName; anyone else gets a name built from their first
     * name.
     */
    fun getNameUser(userVo: UserVO): String {
        return if (isSelfUser(userVo.id)) {
            UserNameUtil.userName
        } else {
            UserNameUtil.getOtherUserName(userVo.firstName)
        }
    }

    fun isSelfUser(id: String): Boolean {
        return UserNameUtil.isSelfUser(id)
    }

    /**
     * Read from the config on every access, so the conditions check follows the config's current
     * value.
     */
    val minCharacter: Int
        get() = searchUseCaseConfig.minCharacter

    val cachedQuery: String
        get() = searchUseCase.cachedQuery ?: ""

    /**
     * Unregisters the instance that init registered.
     */
    override fun onCleared() {
        super.onCleared()
        BusProvider.getInstance().unregister(this)
    }

    /**
     * Maps the given id to playlist ids, waits 50 ms, then emits a state for each tracked playlist
     * whose id matches. A null id list ends it; an empty tracked list skips every id.
     */
    private suspend fun observePlaylistDownloadState(id: Int) {
        val playlistIds = viewModelScope.async(dispatcher) {
            playlistDownloadRepositoryImpl.getPlaylistsIds(id)
        }.await()
        delay(50)
        if (playlistIds == null) return
        playlistIds.forEach { playlistId ->
            if (playlistsVO.isEmpty()) return@forEach
            playlistsVO.toList().forEach {
                if (it.id == playlistId) {
                    val downloadState = viewModelScope.async(dispatcher) {
                        playlistDownloadRepositoryImpl.getDownloadState(it).first()
                    }.await()
                    _dataDownload.emit(
                        DownloadInfo(
                            it.id,
                            downloadState
                        )
                    )
                }
            }
        }
    }

    /**
     * The album counterpart of observePlaylistDownloadState, mapping the id with
     * getAlbumsIdsByTrackId.
     */
    internal suspend fun observeAlbumDownloadState(id: Int) {
        val albumsIds = viewModelScope.async(dispatcher) {
            albumDownloadRepositoryImpl.getAlbumsIdsByTrackId(id)
        }.await()
        delay(50)
        if (albumsIds == null) return
        albumsIds.forEach { albumId ->
            if (albumsVO.isEmpty()) return@forEach
            albumsVO.toList().forEach {
                if (it.id == albumId.toString()) {
                    val downloadState = viewModelScope.async(dispatcher) {
                        albumDownloadRepositoryImpl.getDownloadState(it).first()
                    }.await()
                    _dataAlbumDownload.emit(
                        DownloadInfo(
                            it.id.toInt(),
                            downloadState
                        )
                    )
                }
            }
        }
    }

    /**
     * Emits one DownloadInfo for this playlist after a 50 ms delay; it doesn't depend on the
     * tracked lists.
     */
    fun observePlaylistDownloadStateAsFlow(playlists: PlaylistVO): Flow<DownloadInfo> = flow {
        delay(50)
        val downloadState = playlistDownloadRepositoryImpl.getDownloadState(playlists).first()
        emit(DownloadInfo(playlists.id, downloadState))
    }

    /**
     * Emits one DownloadInfo without a delay; album.id has to be numeric, or toInt throws
     * NumberFormatException.
     */
    fun observeAlbumDownloadState(album: AlbumVO): Flow<DownloadInfo> = flow {
        val downloadState = albumDownloadRepositoryImpl.getDownloadState(album).first()
        emit(DownloadInfo(album.id.toInt(), downloadState))
    }

    private fun addPlayListItem(playListItem: PlaylistVO) {
        this.playlistsVO.add(playListItem)
    }

    private fun addAlbumItem(albumVO: AlbumVO) {
        this.albumsVO.add(albumVO)
    }

    /**
     * The bus delivers on the main thread in queue order; the work then moves to the dispatcher,
     * where the playlist lookup runs before the album lookup in the same coroutine.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun finishDownload(event: FinishDownload) {
        val phonogramId = event.phonogramId.toInt()
        viewModelScope.launch(dispatcher) {
            observePlaylistDownloadState(phonogramId)
            observeAlbumDownloadState(phonogramId)
        }
    }

    /**
     * Refreshes only the deleted item's own type, matching by id directly rather than by
     * phonogram.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun deleteDownload(event: DeletePhonogram) {
        val phonogramId = event.id
        viewModelScope.launch(dispatcher) {
            when (event) {
                is DeletePhonogram.AlbumDeleted -> {
                    observeAlbumDownloadStateById(phonogramId)
                }

                is DeletePhonogram.PlaylistDeleted -> {
                    observePlaylistDownloadStateById(phonogramId)
                }
            }
        }
    }

    /**
     * Updates the shared radio event so the matching radio shows as active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateRadioPlaying(event: UpdateRadioPlaying) {
        viewModelScope.launch(dispatcher) {
            getIconRadioPlayingSubscriber(event.radioId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun startPlay(startPlay: StartPlay) {
        viewModelScope.launch(dispatcher) {
            getIconRadioPlayingSubscriber(startPlay.phonogram_id.toString())
        }
    }

    /**
     * Same refresh as finishDownload, but delivered with ThreadMode.MAIN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun takedownPhonogram(event: TakeDownPhonogram) {
        val phonogramId = event.phonogramId.toInt()
        viewModelScope.launch(dispatcher) {
            observePlaylistDownloadState(phonogramId)
            observeAlbumDownloadState(phonogramId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun queueDownload(event: QueueDownload) {
        val phonogramId = event.id
        viewModelScope.launch(dispatcher) {
            observePlaylistDownloadState(phonogramId)
            observeAlbumDownloadState(phonogramId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun startDownload(event: StartDownload) {
        val phonogramId = event.phonogramId.toInt()
        viewModelScope.launch(dispatcher) {
            observePlaylistDownloadState(phonogramId)
            observeAlbumDownloadState(phonogramId)
        }
    }

    /**
     * Re-runs the search for the current query after searchDelay, skipping the conditions filter
     * and distinctUntilChanged, so an unchanged query is fetched again. It only launches the work
     * and returns at once.
     */
    suspend fun observeElementDeleted() {
        job = viewModelScope.launch(dispatcher) {
            delay(searchUseCase.searchDelay)
            onSearchByQuery(_searchData.value.query)
        }
    }
}
