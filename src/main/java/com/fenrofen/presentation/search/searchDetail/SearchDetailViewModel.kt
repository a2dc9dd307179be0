/*
 * Backs a search-detail screen. It runs one detail search for a query and search type, and turns
 * the result into ordered sections published through searchData. It also remembers the playlists
 * and albums it showed so that download-state changes can be matched to them. The screen must call
 * initializeViewModel first, because that call stores the query, the flags and the lateinit
 * callbacks that later methods read; onViewCreated then starts the search only when no sections
 * are held yet. Subscribers registered on the event bus react to download, delete, takedown and
 * playback events by recomputing download states or the playing-radio icon, and push the results
 * into dataDownload, dataAlbumDownload and radioEvent. Item click handlers log the click, add the
 * item to search history in a background coroutine, and then either play the item or pass it to
 * the screen's callback.
 */
package com.fenrofen.presentation.search.searchDetail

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
import com.fenrofen.domain.usecase.common.ProgrammaticAdsConfigUseCase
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
import com.draralor.imk.lib.R
import com.draralor.imk.utils.Util
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject

/**
 * Hilt supplies every dependency; each coroutine this class starts with launch or async runs on
 * the dispatcher tagged IODispatcher.
 */
@HiltViewModel
class SearchDetailViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    internal val searchUseCase: SearchUseCase,
    private val darstationsUseCase: DartStationUseCaseImpl,
    private val programmaticUseCase: ProgrammaticAdsConfigUseCase,
    internal val playlistDownloadRepositoryImpl: PlaylistDownloadRepositoryImpl,
    internal val albumDownloadRepositoryImpl: AlbumDownloadRepositoryImpl,
    internal val imageManagerRepository: ImageManagerRepository,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase
) : ViewModel() {

    /**
     * Set by initializeViewModel; passed to the detail search and into most section constructors,
     * and its negation is sent as isOnline with every click log.
     */
    private var isOffline = false
    var isNewExperience = false
    /**
     * Together with query, selects which detail search runs and which title getTitleScreen
     * returns.
     */
    private var searchType = 0

    /**
     * These callbacks are assigned only in initializeViewModel; invoking any of them before that
     * call throws UninitializedPropertyAccessException.
     */
    private lateinit var showRoamingAlert: (Radio) -> Unit
    internal lateinit var showToast: (String) -> Unit
    lateinit var onTrackThreeDotClick: (TrackVO, Int) -> Unit
    lateinit var onArtistThreeDotClick: (ArtistVO) -> Unit
    lateinit var onAlbumThreeDotClick: (AlbumVO) -> Unit
    lateinit var onPlayListThreeDotClick: (PlaylistVO) -> Unit
    lateinit var onRadioThreeDotClick: (Radio) -> Unit
    private lateinit var onArtistItemClick: (ArtistVO) -> Unit
    private lateinit var onAlbumItemClick: (AlbumVO) -> Unit
    private lateinit var onPlayListItemClick: (PlaylistVO) -> Unit
    private lateinit var onUserItemClick: (UserVO) -> Unit
    private lateinit var onPodcastItemClick: (Podcast) -> Unit

    /**
     * Starts with an empty radio id; each StartPlay or UpdateRadioPlaying event replaces it with
     * an active-icon event for the reported id.
     */
    private val _radioEvent by lazy { MutableStateFlow<RadioEvent>(value = RadioEvent("")) }
    val radioEvent: StateFlow<RadioEvent> get() = _radioEvent

    /**
     * Both values are lookup keys for getByKey or getHeaderText, not display text; only the first
     * is public, so the screen can resolve the title itself.
     */
    val moreResultsTitleKey = "more_results_title"
    private val tracksText = "tracks_text"

    /**
     * Holds the sections, the loading flag and the error message; onViewCreated reads the
     * emptiness of the sections to decide whether a search is still needed.
     */
    private val _searchData = MutableStateFlow(SearchResultsData())
    val searchData: StateFlow<SearchResultsData> get() = _searchData

    init {
        BusProvider.getInstance().register(this)
    }

    /**
     * Set by initializeViewModel and read by every search run and by getTitleScreen.
     */
    private var query = ""

    /**
     * Hold the playlists and albums from the last successful result, best results included; the
     * download-state methods match ids against them. CopyOnWriteArrayList lets background
     * coroutines iterate with filter while a new result clears and refills the lists, without a
     * ConcurrentModificationException.
     */
    private var playlistsVO: MutableList<PlaylistVO> = CopyOnWriteArrayList()
    private var albumsVO: MutableList<AlbumVO> = CopyOnWriteArrayList()

    /**
     * Converts the phonogram id to Int and refreshes the download state of held playlists and then
     * held albums that contain it, in that order, inside one background coroutine.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun takedownPhonogram(event: TakeDownPhonogram) {
        val phonogramId = event.phonogramId.toInt()
        viewModelScope.launch(dispatcher) {
            observePlaylistDownloadState(phonogramId)
            observeAlbumDownloadState(phonogramId)
        }
    }

    /**
     * MAIN_ORDERED queues the event and delivers it on the main thread in posting order, instead
     * of calling this method directly from the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun startDownload(event: StartDownload) {
        val phonogramId = event.phonogramId.toInt()
        viewModelScope.launch(dispatcher) {
            observePlaylistDownloadState(phonogramId)
            observeAlbumDownloadState(phonogramId)
        }
    }

    /**
     * Marks the played phonogram id as the active radio through radioEvent, whether or not that id
     * belongs to a radio in the results.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun startPlay(startPlay: StartPlay) {
        viewModelScope.launch(dispatcher) {
            getIconRadioPlayingSubscriber(startPlay.phonogram_id.toString())
        }
    }

    /**
     * QueueDownload already carries an Int id, so no conversion is needed before the playlist and
     * album checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun queueDownload(event: QueueDownload) {
        val phonogramId = event.id
        viewModelScope.launch(dispatcher) {
            observePlaylistDownloadState(phonogramId)
            observeAlbumDownloadState(phonogramId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun finishDownload(event: FinishDownload) {
        val phonogramId = event.phonogramId.toInt()
        viewModelScope.launch(dispatcher) {
            observePlaylistDownloadState(phonogramId)
            observeAlbumDownloadState(phonogramId)
        }
    }

    /**
     * A deletion triggers the same playlist-then-album recheck, so icons for removed downloads
     * update without a new search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun deleteDownload(event: DeletePhonogram) {
        val id = event.id
        viewModelScope.launch(dispatcher) {
            observePlaylistDownloadState(id)
            observeAlbumDownloadState(id)
        }
    }

    /**
     * The radio id arrives as text and becomes the active id in radioEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateRadioPlaying(event: UpdateRadioPlaying) {
        viewModelScope.launch(dispatcher) {
            getIconRadioPlayingSubscriber(event.radioId)
        }
    }

    override fun onCleared() {
        super.onCleared()
        BusProvider.getInstance().unregister(this)
    }

    /**
     * Created lazily on first access. Each emission pairs a playlist id with its latest download
     * state for the screen to apply to one row.
     */
    private val _dataDownload by lazy { MutableStateFlow(DownloadInfo()) }
    val dataDownload: StateFlow<DownloadInfo> get() = _dataDownload

    /**
     * Same as dataDownload, but for albums, whose text ids are converted to Int before emission.
     */
    private val _dataAlbumDownload by lazy { MutableStateFlow(DownloadInfo()) }
    val dataAlbumDownload: StateFlow<DownloadInfo> get() = _dataAlbumDownload

    /**
     * Must run before onViewCreated and before any click handler, because it fills the lateinit
     * callbacks and the search parameters; it also reports the screen name "search_more" to the
     * engagement use case.
     */
    fun initializeViewModel(
        isOffline: Boolean,
        isNewExperience: Boolean,
        query: String,
        searchType: Int,
        context: Context,
        showRoamingAlert: (Radio) -> Unit,
        showToast: (String) -> Unit,
        onTrackThreeDotClick: (TrackVO, Int) -> Unit,
        onArtistItemClick: (ArtistVO) -> Unit,
        onArtistThreeDotClick: ((ArtistVO) -> Unit),
        onAlbumItemClick: (AlbumVO) -> Unit,
        onAlbumThreeDotClick: (AlbumVO) -> Unit,
        onPlayListItemClick: (PlaylistVO) -> Unit,
        onPlayListThreeDotClick: (PlaylistVO) -> Unit,
        onRadioThreeDotClick: (Radio) -> Unit,
        onUserItemClick: (UserVO) -> Unit,
        onPodcastItemClick: (Podcast) -> Unit
    ) {
        this.isOffline = isOffline
        this.isNewExperience = isNewExperience
        this.query = query
        this.searchType = searchType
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
        firebaseEngagementUseCase.sendScreen(context = context, screenName = "search_more")
    }

    /**
     * Skips the search when sections already exist, for example when the view is recreated while
     * this view model survives; after an error the sections are empty, so a new view triggers a
     * retry.
     */
    fun onViewCreated() {
        if (_searchData.value.searchSections.isEmpty()) {
            viewModelScope.launch(dispatcher) { onSearchByQuery() }
        }
    }

    /**
     * Empties the tracked lists so that download events are not matched against items from an
     * older result.
     */
    private fun clearItems() {
        playlistsVO.clear()
        albumsVO.clear()
    }

    /**
     * Emits the active icon and brand tint for radioId, replacing any earlier playing-radio event.
     */
    private fun getIconRadioPlayingSubscriber(radioId: String) {
        _radioEvent.value = RadioEvent(
            radioId,
            R.drawable.pm_radio_active_svg,
            StyleDictionaryColor.color_brand_primary_medium
        )
    }

    /**
     * Cold flow that emits once per collection. The radio gets the active icon only when a valid
     * playing id exists and equals radio.id; for example, with "12" playing, radio "12" is active
     * and radio "7" is inactive, and with nothing playing every radio is inactive.
     */
    fun getIconRadioPlaying(radio: Radio) = flow {
        val radioId = searchUseCase.getPlayingRadioId()
        val radioEvent = if (radioId.isValidString()) {
            if (radio.id == radioId) {
                RadioEvent(
                    radioId = radio.id,
                    iconId = R.drawable.pm_radio_active_svg,
                    tintColor = StyleDictionaryColor.color_brand_primary_medium,
                )
            } else {
                RadioEvent(
                    radioId = radio.id,
                    iconId = R.drawable.pm_radio_svg,
                    tintColor = StyleDictionaryColor.color_neutral_cero,
                )
            }
        } else {
            RadioEvent(
                radioId = radio.id,
                iconId = R.drawable.pm_radio_svg,
                tintColor = StyleDictionaryColor.color_neutral_cero
            )
        }
        emit(radioEvent)
    }

    /**
     * collectLatest cancels handling of an earlier emission when a new one arrives. Loading keeps
     * the current sections and only raises isLoading; Success rebuilds the sections; Error drops
     * them and stores the message; any other status is ignored.
     */
    private suspend fun onSearchByQuery() {
        searchUseCase.requestDetailSearch(query, searchType, isOffline)
            .collectLatest { result ->
                when (result) {
                    is Status.Loading -> {
                        _searchData.value = _searchData.value.copy(isLoading = true)
                    }

                    is Status.Success -> {
                        // Clearing must come before getSections, because getSections refills the
                        // playlist and album lists while building the sections.
                        clearItems()
                        val sections = getSections(
                            sectionOrder = searchUseCase.getSectionOrder(),
                            results = result.data
                        )
                        _searchData.value = _searchData.value.copy(
                            searchSections = sections, isLoading = false,
                            errorMessage = ""
                        )
                    }

                    is Status.Error -> {
                        clearItems()
                        _searchData.value = _searchData.value.copy(
                            isLoading = false,
                            errorMessage = result.message,
                            searchSections = emptyList()
                        )
                    }
                    else -> {}
                }
            }
    }

    /**
     * Walks sectionOrder in its iteration order, so the sections appear in that order; empty
     * lists, unknown keys and "featurings" add nothing. Example: for the order {"tracks",
     * "albums"} with no tracks and two albums, only an AlbumSection is returned, and albumsVO
     * gains those two albums.
     */
    private fun getSections(
        sectionOrder: Set<String>,
        results: SearchPredictiveResults,
    ): List<SearchSection> {
        val sections = mutableListOf<SearchSection>()
        for (clave in sectionOrder) {
            when (clave) {
                "playlists" -> if (results.playLists.isNotEmpty()) {
                    results.playLists.forEach { addPlayListItem(it) }
                    sections.add(SearchSection.PlaylistSection(results.playLists, isNewExperience, isOffline))
                }

                "albums" -> if (results.albums.isNotEmpty()) {
                    results.albums.forEach { addAlbumItem(it) }
                    sections.add(SearchSection.AlbumSection(results.albums, isNewExperience, isOffline))
                }

                "radios" -> if (results.radios.isNotEmpty()) {
                    // Each radio without a stream URL gets a background request that fills the URL
                    // later in the same object, while the section is added right away with these
                    // objects.
                    results.radios.forEach {
                        if (it.urlStream.isNullOrEmpty()) {
                            updateRadio(it)
                        }
                    }
                    sections.add(SearchSection.RadioSection(results.radios))
                }

                "tracks" -> if (results.tracks.isNotEmpty()) {
                    sections.add(SearchSection.TrackSection(results.tracks, isNewExperience, isOffline))
                }

                "artists" -> if (results.artists.isNotEmpty()) {
                    sections.add(SearchSection.ArtistSection(results.artists, isOffline))
                }

                "podcast" -> if (results.podcasts.isNotEmpty()) {
                    sections.add(SearchSection.PodcastSection(results.podcasts, isNewExperience, isOffline))
                }

                "featurings" -> {}

                "users" -> if (results.users.isNotEmpty()) {
                    sections.add(SearchSection.UserSection(results.users))
                }

                "bestresults" -> if (results.bestResult.getResults().isNotEmpty()
                    && results.bestResult.isResultTypeInSections(sectionOrder)
                ) {
                    // Best-result playlists and albums are tracked too, so their download icons
                    // can update. The section is added only when best results exist and
                    // isResultTypeInSections accepts the order.
                    results.bestResult.getResults().filterIsInstance<PlaylistVO>().forEach { addPlayListItem(it) }
                    results.bestResult.getResults().filterIsInstance<AlbumVO>().forEach { addAlbumItem(it) }
                    sections.add(
                        SearchSection.BestResultSection(
                            results.bestResult.getResults(),
                            isNewExperience,
                            isOffline
                        )
                    )
                }
            }
        }
        return sections
    }

    private fun addAlbumItem(albumVO: AlbumVO) {
        albumsVO.add(albumVO)
    }

    private fun addPlayListItem(playListItem: PlaylistVO) {
        playlistsVO.add(playListItem)
    }

    /**
     * On Success, writes the fetched stream URL into the given Radio; other statuses leave it
     * unchanged.
     */
    private fun updateRadio(radio: Radio) {
        viewModelScope.launch(dispatcher) {
            darstationsUseCase.requestRadio(radio.id).collectLatest { statusUrlRadio ->
                if (statusUrlRadio is Status.Success) {
                    radio.urlStream = statusUrlRadio.data.urlStream
                }
            }
        }
    }

    /**
     * The use case builds the title from the query and the search type.
     */
    fun getTitleScreen(): String = searchUseCase.getSearchTerm(query, searchType)

    /**
     * Logs the click, records the track in history in the background, and starts playback without
     * waiting for the history write; playback does not use the track callback.
     */
    fun onTrackItemClick(trackVO: TrackVO, position: Int, tracks: List<TrackVO>) {

        searchUseCase.onClickItem(
            isFromHistory = false,
            position = position,
            typeSection = "song",
            contentId = trackVO.id ?: "",
            contentName = trackVO.name ?: "",
            isOnline = isOffline.not()
        )

        viewModelScope.launch(dispatcher) {
            searchUseCase.addToHistory(
                trackVO = trackVO,
                coroutineScope = this,
                isOffline = isOffline
            )
        }
        // The new experience plays from the clicked track with shuffle; otherwise the list plays
        // from position under the "tracks" entity.
        if (isNewExperience) {
            searchUseCase.playShuffle(
                trackVO = trackVO,
                position = position,
                tracks = tracks,
                entity = "tracks",
            )
        } else {
            searchUseCase.play(tracks, position, "tracks")
        }
    }

    /**
     * Same flow as the other item clicks: log, background history write, then the screen callback
     * that was stored in initializeViewModel.
     */
    fun artistItemClick(artistVO: ArtistVO, position: Int) {

        searchUseCase.onClickItem(
            isFromHistory = false,
            position = position,
            typeSection = "artist",
            contentId = artistVO.artistId ?: "",
            contentName = artistVO.name ?: "",
            isOnline = isOffline.not()
        )
        viewModelScope.launch(dispatcher) {
            searchUseCase.addToHistory(
                artistVO = artistVO,
                coroutineScope = this,
                isOffline = isOffline
            )
        }
        onArtistItemClick(artistVO)
    }

    fun albumItemClick(albumVO: AlbumVO, position: Int) {

        searchUseCase.onClickItem(
            isFromHistory = false,
            position = position,
            typeSection = "album",
            contentId = albumVO.id ?: "",
            contentName = albumVO.albumName ?: "",
            isOnline = isOffline.not()
        )
        viewModelScope.launch(dispatcher) {
            searchUseCase.addToHistory(
                albumVO = albumVO,
                coroutineScope = this,
                isOffline = isOffline
            )
        }
        onAlbumItemClick(albumVO)
    }

    fun playListItemClick(playlistVO: PlaylistVO, position: Int) {

        // The playlist id is numeric, so it is converted to text for the log, while the other id
        // fields fall back to "" when null.
        searchUseCase.onClickItem(
            isFromHistory = false,
            position = position,
            typeSection = "playlist",
            contentId = playlistVO.id.toString(),
            contentName = playlistVO.title ?: "",
            isOnline = isOffline.not()
        )
        viewModelScope.launch(dispatcher) {
            searchUseCase.addToHistory(
                playlistVO = playlistVO,
                coroutineScope = this,
                isOffline = isOffline
            )
        }
        onPlayListItemClick(playlistVO)
    }

    /**
     * Falls back only on null: an empty albumCover is returned as it is, and "" is returned when
     * both fields are null.
     */
    fun getAlbumCover(album: AlbumVO) = album.albumCover ?: album.albumCoverFileName ?: ""
    /**
     * Joins artist names with ", ", skipping the separator after the last name; for example,
     * ["A","B","C"] gives "A, B, C", and a null or empty list gives "".
     */
    fun getAlbumSubtitle(album: AlbumVO): String {
        val artists = album.artistName ?: return ""
        var result = ""
        artists.forEachIndexed { index, artist ->
            result += if (index < artists.size - 1) "$artist, " else artist
        }
        return result
    }

    /**
     * Returns the first non-empty value of pathCover, playlistCoverPath and the first entry of
     * covers, or "" when none of them has one.
     */
    fun getPlayListCover(playlistVO: PlaylistVO): String {
        return playlistVO.pathCover.takeIf { !it.isNullOrEmpty() }
            ?: playlistVO.playlistCoverPath.takeIf { !it.isNullOrEmpty() }
            ?: playlistVO.covers.takeIf { !it.isNullOrEmpty() && it.size >= 1 }?.get(0)
            ?: ""
    }

    /**
     * Adds the last name only when it is non-empty; for example, "Ana Ruiz ・ 12 " followed by the
     * text for the tracks key.
     */
    fun getPlayListSubtitle(playlistVO: PlaylistVO): String {
        return if (playlistVO.user?.lastName?.isNotEmpty() == true) {
            "${playlistVO.user?.firstName} ${playlistVO.user?.lastName ?: ""} ・ ${playlistVO.numTracks} ${getByKey(tracksText)}"
        } else {
            "${playlistVO.user?.firstName} ・ ${playlistVO.numTracks} ${getByKey(tracksText)}"
        }
    }

    /**
     * Joins artist and song title with two spaces; the same pattern builds the track subtitle
     * below.
     */
    fun getSubtitleRadio(radio: Radio): String {
        return "%s  %s".format(radio.radioArtistSong, radio.radioSongTitle)
    }

    fun getTrackSubtitle(track: TrackVO): String {
        return "%s  %s".format(track.artistNameAsString, track.album)
    }

    /**
     * Puts the follower count directly before the localized header text, with no separator added
     * here.
     */
    fun getSubtitleUser(userVO: UserVO): String {
        return userVO.followers.toString() + searchUseCase.getHeaderText("text_followers_item")
    }

    /**
     * The signed-in user is shown with the stored user name, and any other user with a name
     * derived from firstName.
     */
    fun getNameUser(userVo: UserVO): String {
        return if (isSelfUser(userVo.id)) {
            UserNameUtil.userName
        } else {
            UserNameUtil.getOtherUserName(userVo.firstName)
        }
    }

    /**
     * Unlike the other history calls, this one passes no isOffline value.
     */
    fun userItemClick(userVo: UserVO, position: Int) {

        searchUseCase.onClickItem(
            isFromHistory = false,
            position = position,
            typeSection = "user",
            contentId = userVo.id ?: "",
            contentName = "",
            isOnline = isOffline.not()
        )
        viewModelScope.launch(dispatcher) {
            searchUseCase.addToHistory(
                userVo = userVo,
                coroutineScope = this
            )
        }
        onUserItemClick(userVo)
    }

    fun podcastItemClick(podcast: Podcast, position: Int) {
        searchUseCase.onClickItem(
            isFromHistory = false,
            position = position,
            typeSection = "podcast",
            contentId = podcast.showId ?: "",
            contentName = podcast.title ?: "",
            isOnline = isOffline.not()
        )
        viewModelScope.launch(dispatcher) {
            searchUseCase.addToHistory(
                podcast = podcast,
                coroutineScope = this,
                isOffline = isOffline
            )
        }
        onPodcastItemClick(podcast)
    }

    /**
     * After logging the click, the roaming check decides between handing the radio to the screen's
     * alert callback and playing it directly.
     */
    fun onRadioItemClick(radio: Radio, context: Context, position: Int) {
        searchUseCase.onClickItem(
            isFromHistory = false,
            position = position,
            typeSection = "radio",
            contentId = radio.id ?: "",
            contentName = radio.title ?: "",
            isOnline = isOffline.not()
        )
        if (isShowRoamingAlert(context = context)) {
            showRoamingAlert(radio)
        } else {
            playOrRequestRadio(radio)
        }
    }

    /**
     * Plays at once when a stream URL is present. Otherwise it fetches the station first, then
     * plays and records the returned radio instead of the original one; on Error it shows a toast,
     * and other statuses are ignored.
     */
    fun playOrRequestRadio(radio: Radio) {
        if (Util.isNotEmpty(radio.urlStream)) {
            searchUseCase.play(radio)
            viewModelScope.launch(dispatcher) {
                searchUseCase.addToHistory(
                    radio = radio,
                    coroutineScope = this
                )
            }
        } else {
            viewModelScope.launch(dispatcher) {
                darstationsUseCase.requestRadio(radio.id).collectLatest { statusUrlRadio ->
                    if (statusUrlRadio is Status.Success) {
                        searchUseCase.play(statusUrlRadio.data)
                        searchUseCase.addToHistory(
                            radio = statusUrlRadio.data,
                            coroutineScope = this@launch
                        )
                    } else if (statusUrlRadio is Status.Error) {
                        showToast(statusUrlRadio.message)
                    }
                }
            }
        }
    }

    /**
     * The check is keyed by "selectedRadioTimestamp"; its outcome depends on AlertZeroConfig and
     * the given context.
     */
    private fun isShowRoamingAlert(context: Context): Boolean {
        return AlertZeroConfig.shouldShowRoamingAlert("selectedRadioTimestamp", ctx = context)
    }

    fun isSelfUser(id: String) = UserNameUtil.isSelfUser(id)

    fun prepareHeaderUserName(): String {
        return UserNameUtil.userName
    }

    /**
     * Returns the ad unit configured for the screen only when the config also contains it, and
     * null otherwise.
     */
    fun getAddUnit(screenName: String): String? {
        val adUnit = programmaticUseCase.findAdUnitIdByScreenName(screenName)
        return if (programmaticUseCase.containsAdUnitId(adUnit)) adUnit else null
    }

    fun getByKey(key: String) = searchUseCase.getHeaderText(key)

    /**
     * Finds the playlists that contain the given track id, pauses 50 ms, and then emits the first
     * download state of each held playlist with a matching id. Each async is awaited at once, so
     * the work stays sequential. Example: the track is in playlists [3, 8] and only 8 is held,
     * which gives one emission, DownloadInfo(8, state).
     */
    private suspend fun observePlaylistDownloadState(id: Int) {
        val deferredIdsJob = viewModelScope.async(dispatcher) {
            playlistDownloadRepositoryImpl.getPlaylistsIds(id)
        }
        val playlists = deferredIdsJob.await()
        delay(50)
        playlists?.forEach { playlistId ->
            playlistsVO.filter { it.id == playlistId }
                .forEach { playlistVOTemp ->
                    val downloadStateJob = viewModelScope.async(dispatcher) {
                        playlistDownloadRepositoryImpl.getDownloadState(playlistVOTemp).first()
                    }
                    val state = downloadStateJob.await()
                    _dataDownload.emit(DownloadInfo(playlistVOTemp.id, state))
                }
        }
    }

    /**
     * Emits a single download state for one playlist per collection, after the same 50 ms pause.
     */
    fun observePlaylistDownloadStateAsFlow(playlists: PlaylistVO) = flow {
        delay(50)
        val state = playlistDownloadRepositoryImpl.getDownloadState(playlists).first()
        emit(DownloadInfo(playlists.id, state))
    }

    /**
     * Starts a fresh search in its own coroutine and returns without waiting for it; a Success
     * result replaces the sections and the tracked lists.
     */
    suspend fun observeElementDeleted() {
        viewModelScope.launch(dispatcher) {
            onSearchByQuery()
        }
    }

    /**
     * Returns at once when no playlists are tracked; otherwise it emits the state of every held
     * playlist whose id equals id.
     */
    suspend fun observePlaylistDownloadStateById(id: Int) {
        if (playlistsVO.isEmpty()) return
        playlistsVO.filter { it.id == id }.forEach { playlistVOTemp ->
            val downloadStateJob = viewModelScope.async(dispatcher) {
                playlistDownloadRepositoryImpl.getDownloadState(playlistVOTemp).first()
            }
            val state = downloadStateJob.await()
            _dataDownload.emit(DownloadInfo(playlistVOTemp.id, state))
        }
    }

    /**
     * Album ids are text, so the numeric id is converted to text for matching and back to Int for
     * DownloadInfo; a non-numeric album id makes toInt throw NumberFormatException.
     */
    private suspend fun observeAlbumDownloadState(id: Int) {
        val deferredIdsJob = viewModelScope.async(dispatcher) {
            albumDownloadRepositoryImpl.getAlbumsIdsByTrackId(id)
        }
        val albums = deferredIdsJob.await()
        delay(50)
        albums?.forEach { albumId ->
            albumsVO.filter { it.id == albumId.toString() }
                .forEach { albumVOTemp ->
                    val downloadStateJob = viewModelScope.async(dispatcher) {
                        albumDownloadRepositoryImpl.getDownloadState(albumVOTemp).first()
                    }
                    val state = downloadStateJob.await()
                    _dataAlbumDownload.emit(DownloadInfo(albumVOTemp.id.toInt(), state))
                }
        }
    }

    /**
     * Emits the first download state of one album once per collection; it has no pause, unlike the
     * playlist flow.
     */
    fun observeAlbumDownloadState(album: AlbumVO) = flow {
        val state = albumDownloadRepositoryImpl.getDownloadState(album).first()
        emit(DownloadInfo(album.id.toInt(), state))
    }

    /**
     * Returns at once when no albums are tracked; otherwise it matches the id as text and emits
     * each match.
     */
    suspend fun observeAlbumDownloadStateById(id: Int) {
        if (albumsVO.isEmpty()) return
        albumsVO.filter { it.id == id.toString() }
            .forEach { albumVOTemp ->
                val downloadStateJob = viewModelScope.async(dispatcher) {
                    albumDownloadRepositoryImpl.getDownloadState(albumVOTemp).first()
                }
                val state = downloadStateJob.await()
                _dataAlbumDownload.emit(DownloadInfo(albumVOTemp.id.toInt(), state))
            }
    }

    /**
     * Exposes injected collaborators so the screen can use the same instances.
     */
    fun getFirebaseEngagementUseCase(): FirebaseEngagementUseCase {
        return firebaseEngagementUseCase
    }

    fun getImageManagerRepository(): ImageManagerRepository {
        return imageManagerRepository
    }
}
