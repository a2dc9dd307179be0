package com.fenrofen.presentation.artists.detail

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrarix.managers.player.TrackDownloadStateProvider
import com.alrarix.models.AlbumVO
import com.alrarix.models.ArtistVO
import com.alrarix.models.PlaylistByArtist
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO
import com.alrarix.mvp.models.BaseModel
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.artists.detail.ArtistAnalyticsUseCase
import com.fenrofen.domain.artists.detail.ArtistDetailUseCase
import com.fenrofen.domain.artists.detail.ArtistPlayerUseCase
import com.fenrofen.domain.artists.detail.ArtistPlaylistUseCase
import com.fenrofen.domain.artists.detail.ArtistReleasesUseCase
import com.fenrofen.domain.artists.detail.ArtistSimilarUseCase
import com.fenrofen.domain.artists.detail.ArtistTracksUseCase
import com.fenrofen.domain.download.DownloadPlayListUseCase
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase
import com.fenrofen.domain.usecase.home.new_home.HomeUseCase
import com.fenrofen.entity.artists.ActionItemSection
import com.fenrofen.entity.artists.ArtistInteraction
import com.fenrofen.entity.artists.ArtistShowMore
import com.fenrofen.entity.common.ErrorDialogFields
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.home.new_home.playlists.DataDownload
import com.fenrofen.presentation.playlist.TrackStateInterface
import com.draralor.imk.events.BusProvider
import com.draralor.imk.events.DeletePhonogram
import com.draralor.imk.events.FinishDownload
import com.draralor.imk.events.FreeDownload
import com.draralor.imk.events.QueueDownload
import com.draralor.imk.events.StartDownload
import com.draralor.imk.events.StartPlay
import com.draralor.imk.events.TakeDownPhonogram
import com.draralor.imk.lib.R
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ViewModel for the Artist Detail screen.
 *
 * This ViewModel is responsible for:
 * - Fetching and managing the artist's data (details, tracks, releases, etc.).
 * - Handling user interactions like play, favorite, share, etc.
 * - Managing the state of playable items and download progress.
 * - Orchestrating data from various use cases.
 *
 * It exposes the UI state through `StateFlow` and Compose state.
 */
@HiltViewModel
class ArtistDetailViewModel @Inject constructor(
    // Dependencies injected by Hilt.
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val homeUseCase: HomeUseCase,
    private val downloadPlayListUseCase: DownloadPlayListUseCase,
    private val artistPlayerUseCase: ArtistPlayerUseCase,
    internal val artistAnalytics: ArtistAnalyticsUseCase,
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val artistTracksUseCase: ArtistTracksUseCase,
    internal val artistDetailUseCase: ArtistDetailUseCase,
    private val artistSimilarUseCase: ArtistSimilarUseCase,
    private val artistReleasesUseCase: ArtistReleasesUseCase,
    private val artistPlaylistUseCase: ArtistPlaylistUseCase,
    errorDialogUseCase: ErrorDialogLabelUseCase,
    val imageManagerRepository: ImageManagerRepository,
    @ApplicationContext context: Context
) : ViewModel(), TrackStateInterface {

    // region Properties
    /** The icon for the play/shuffle button: shuffle in preview mode, play otherwise. */
    val floatingIcon: Int
        get() = if (baseModel.isPreview()) R.drawable.ic_random else R.drawable.ic_play

    /** The text of the button for the play/shuffle button. */
    val floatingLabel: String
        get() = apaMetaDataRepository.getApaText(APA_KEY_LABEL_PLAY)

    /**
     * BaseModel is built from the application context, so it does not hold the screen.
     */
    private val baseModel = BaseModel(context)
    /**
     * The status starts as Loading, and init emits Loading again before each fetch.
     */
    private val _artistStatus = MutableStateFlow<Status<Any>>(Status.Loading)
    val artistStatus: StateFlow<Status<Any>> = _artistStatus

    /** Observable state telling whether the first element of the list has scrolled out of view. */
    var isHiddenFirstElement = mutableStateOf(false)
        private set

    /** Holds the complete details of the artist. */
    var artistDetail = mutableStateOf<ArtistVO?>(null)

    /** The complete list of tracks for the artist's top songs. */
    var tracks = emptyList<TrackVO>()

    /** The partial list of the artist's top tracks that is shown. */
    private var firstTracks = emptyList<TrackVO>()

    // Sections for Top Songs, Releases, etc., assigned once loaded.
    private lateinit var topSongs: ArtistShowMore<List<TrackVO>>
    /**
     * These are assigned inside init's coroutine, and only after the artist detail loads. Reading
     * them before that throws UninitializedPropertyAccessException.
     */
    private lateinit var releases: ArtistShowMore<List<AlbumVO>>
    private lateinit var appearsIn: ArtistShowMore<List<PlaylistByArtist>>
    private lateinit var relatedArtists: ArtistShowMore<List<ArtistVO>>

    /** The list of content sections (e.g., "Top Songs", "Releases") that will be displayed. */
    private val _sections = mutableStateListOf<ActionItemSection>()
    val sections = _sections

    /** Holds error messages and UI text for error dialogs. */
    val errorFields: ErrorDialogFields = errorDialogUseCase.initializeTexts()

    /** Observable state for whether the artist is marked as a favorite by the user. */
    var isFavorite = mutableStateOf(true)

    // --- One-time Event Stream ---

    /** A private flow for one-time UI events (e.g., navigation, showing dialogs). */
    private val _artistInteraction: MutableStateFlow<ArtistInteraction> by lazy {
        MutableStateFlow(ArtistInteraction.None)
    }

    // --- Download and Playback Tracking State ---
    @Volatile
    internal var lastPhonogramDownloadStateChange: Int = -1

    /** The public, read-only flow that the UI can subscribe to for one-time events. */
    val artistInteraction: StateFlow<ArtistInteraction> get() = _artistInteraction

    /** Whether the track list is blocked. */
    override val isListBlocked: StateFlow<Boolean> by lazy {
        MutableStateFlow(false)
    }
    private val _playlistDownloadState: MutableStateFlow<Int?> by lazy {
        MutableStateFlow(null)
    }
    private val _phonogramId: MutableStateFlow<Int> by lazy {
        MutableStateFlow(0)
    }
    override val phonogramId: StateFlow<Int> get() = _phonogramId
    private val _dataDownload: MutableStateFlow<DataDownload> by lazy {
        MutableStateFlow(DataDownload())
    }
    override val dataDownload: StateFlow<DataDownload> get() = _dataDownload

    // endregion

    /**
     * Initializes the ViewModel.
     *
     * Registers the ViewModel for event bus communication to listen for download state changes.
     */
    init {
        // Registration must stay paired with the unregister call in onCleared. Also, EventBus
        // rejects a register call on a class that has no @Subscribe methods.
        BusProvider.getInstance().register(this)
    }

    /**
     * Constructs and returns a [PlaylistVO] object from the current track list and artist details.
     * This function helps maintain the playback context for the player.
     *
     * @param position The starting position for playback. Defaults to 0.
     * @param trackList A list of tracks to be used in the playlist. Defaults to the current 'tracks' list.
     * @return A new instance of [PlaylistVO] representing the current playback queue.
     */
    private fun getPlaylistVO(
        position: Int = 0,
        trackList: List<TrackVO> = tracks.toMutableList()
    ) = PlaylistVO().apply {
        this.position = position
        artistID = artistDetail.value?.artistId
        entityType = "artist"
        this.trackList = trackList
        // trackList and originTrackList refer to the same list instance.
        originTrackList = trackList
    }

    /**
     * Updates the download state for a specific track.
     *
     * This function coordinates the state change to ensure the most recent update is correctly displayed
     * by timing the state check to avoid discarding rapid "download started" and "finished" events.
     *
     * @param phonogramId The ID of the phonogram whose download state has changed.
     */
    private fun onPhonogramDownloadStateChange(phonogramId: Int) {
        // 1. Synchronously get the new state from the data source.
        val newState =
            TrackDownloadStateProvider().getDownloadState(TrackVO(phonogramId))

        // 2. Update UI state immediately for instant visual feedback.
        _dataDownload.value = DataDownload(phonogramId, newState)
        // The id must be recorded after the track state is published and before the timer is
        // scheduled, because the delayed check reads it.
        lastPhonogramDownloadStateChange = phonogramId

        // 3. Wait before fetching the playlist's state to ensure the latest event wins.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                // Only proceed if this is still the last event processed.
                if (phonogramId == lastPhonogramDownloadStateChange) {
                    getPlaylistDownloadState()
                }
            }
        }, 500)
    }

    /**
     * Creates a [PlaylistVO] from an [PlaylistByArtist] object.
     *
     * This function acts as an adapter, converting the playlist data into a
     * standardized Value Object ([PlaylistVO]).
     *
     * @param playlistByArtist The playlist data for a specific artist.
     * @return A [PlaylistVO] containing the relevant data from the input object.
     */
    private fun parsePlaylistByArtist(playlistByArtist: PlaylistByArtist): PlaylistVO {
        return PlaylistVO().apply {
            id = playlistByArtist.idPlaylist
            title = playlistByArtist.title
            position = 0
            playlistCoverPath = playlistByArtist.image
            playlistType = 0
            entityType = "artist"
        }
    }

    // region UI Interaction Handlers

    /** Handles the click event for an album. Sends an analytics event and posts an interaction event to navigate to the album. */
    fun clickAlbum(album: AlbumVO, index: Int) {
        artistAnalytics.sendAlbumAnalytic(album, index)
        _artistInteraction.value = ArtistInteraction.NavigateToAlbum(album)
    }

    /** Handles the click event for a related artist. Sends an analytics event and posts an interaction event to navigate to that artist. */
    fun clickArtist(artist: ArtistVO, index: Int) {
        artistAnalytics.sendArtistAnalytic(artist, index)
        _artistInteraction.value = ArtistInteraction.NavigateToArtist(artist)
    }

    /**
     * Toggles the favorite state for the current artist.
     *
     * If the artist is being marked as a favorite, it saves the follow attributions.
     * It then calls the use case to persist the change and updates the observable `isFavorite` state.
     * Sends an analytics event for both favoriting and un-favoriting.
     */
    fun clickFavorite() {
        artistDetail.value?.let { artist ->
            artistAnalytics.sendFavoriteAnalytic(artist)
            val newState = !isFavorite.value

            // Update the observable state first for instant UI feedback.
            isFavorite.value = newState

            // Asynchronously persist the change and re-sync the state.
            viewModelScope.launch(dispatcher) {
                if (newState) {
                    // Follow attributions are saved only when favoriting, never when
                    // un-favoriting.
                    artistAnalytics.saveFollowAttributions(artist)
                }
                val artistResult =
                    artistDetailUseCase.toggleFavorite(artist.artistId ?: "", newState)
                isFavorite.value = artistResult
                artist.isFavorite = artistResult
                // The analytic receives the requested state, not the returned result, so the two
                // can differ if the toggle did not take effect.
                artistAnalytics.eventFavorite(artist, newState)
            }
        }
    }

    /** Navigates to the "More Albums" screen by posting an interaction event with the necessary data. */
    fun clickMoreAlbums(artistDetail: ArtistVO, dataComplete: List<AlbumVO>) {
        // The dialog receives a mutable copy of dataComplete, not the caller's list.
        _artistInteraction.value =
            ArtistInteraction.NavigateToMoreAlbum(artistDetail, dataComplete.toMutableList())
    }

    /** Navigates to the "More Artists" screen by posting an interaction event with the necessary data. */
    fun clickMoreRelatedArtist(artistDetail: ArtistVO, dataComplete: List<ArtistVO>) {
        _artistInteraction.value =
            ArtistInteraction.NavigateToMoreArtists(artistDetail, dataComplete.toMutableList())
    }

    /** Navigates to the "More Songs" screen by posting an interaction event with the necessary data. */
    fun clickMoreSongs(artistDetail: ArtistVO, dataComplete: List<TrackVO>) {
        _artistInteraction.value =
            ArtistInteraction.NavigateToMoreSongs(artistDetail, dataComplete.toMutableList())
    }

    /**
     * Handles the click event for the main floating action button (play/shuffle).
     * Plays the artist's tracks, or a preview when the user is in preview mode.
     */
    fun clickPlay() {
        // With no tracks, neither playback nor any analytic happens.
        if (tracks.isNotEmpty()) {
            if (baseModel.isPreview()) {
                // In preview mode the analytic depends on the result of playPreview: success sends
                // the play event and failure sends the shuffle event. Both are sent after the
                // call, whereas in the non-preview branch the analytic is sent before playback
                // starts.
                val success = artistPlayerUseCase.playPreview(getPlaylistVO(), tracks[0].phonogramId)
                if (success) {
                    // Send the 'play' analytic event.
                    artistDetail.value?.let { artistAnalytics.sendPlayAnalytic(it) }
                } else {
                    // Send the 'shuffle' analytic event.
                    artistDetail.value?.let { artistAnalytics.sendShuffleAnalytic(it) }
                }
            } else {
                artistDetail.value?.let { artistAnalytics.sendPlayAnalytic(it) }
                artistPlayerUseCase.play(getPlaylistVO())
            }
        }
    }

    /** Handles the click event for a playlist. Sends an analytics event and posts an interaction event to navigate to that playlist. */
    fun clickPlaylist(playlist: PlaylistByArtist, index: Int) {
        artistAnalytics.sendPlaylistAnalytic(playlist, index)
        _artistInteraction.value =
            ArtistInteraction.NavigateToPlaylist(parsePlaylistByArtist(playlist))
    }

    /** Sends an analytics event for the radio action and then starts the predictive radio station, or shows the upsell in preview mode. */
    fun clickRadioPredictive() {
        // The radio analytic is sent in both preview and non-preview modes, before the upsell
        // check.
        artistDetail.value?.let { artistAnalytics.sendRadioAnalytic(it) }
        if (baseModel.isPreview()) {
            _artistInteraction.value = ArtistInteraction.UpsellRadioPredictive
        } else {
            artistDetail.value?.let { artistPlayerUseCase.playRadioPredictive(it.artistId ?: "") }
        }
    }

    /** Handles the share action. Checks if the user has complete profile data before allowing them to share. */
    fun clickShare() {
        artistDetail.value?.let { artist ->
            artistAnalytics.sendShareAnalytic(artist)
            if (baseModel.userHasCompleteData()) {
                // This mutates the ArtistVO held in artistDetail before the share dialog is
                // posted.
                artist.setArtistProfile(true)
                _artistInteraction.value = ArtistInteraction.ShareDialog(artist)
                artistAnalytics.saveShareAttributions(artist)
            } else {
                // 100 identifies the share-artist request.
                val dialogItem = baseModel.getIncompleteDataMessage(100)
                _artistInteraction.value = ArtistInteraction.IncompleteDialog(dialogItem)
            }
        }
    }

    /** Sends an analytics event for the shuffle action and then initiates playback in shuffle mode. */
    fun clickShuffle() {
        artistDetail.value?.let { artistAnalytics.sendShuffleAnalytic(it) }
        artistPlayerUseCase.playShuffle(getPlaylistVO())
    }

    /** Handles the click event for an individual track. Sends an analytics event and initiates playback from that specific track. */
    fun clickTrack(index: Int) {
        // Only emptiness is checked here, so index must already lie within tracks.
        if (tracks.isNotEmpty()) {
            val playlistVO = getPlaylistVO()
            playlistVO.position = index
            val track = tracks[index]
            artistAnalytics.sendTrackAnalytic(track)
            if (baseModel.isPreview()) {
                // The preview path passes a fresh playlist at position 0 and selects the track by
                // phonogramId. The index set above applies only to the non-preview branch.
                artistPlayerUseCase.playPreview(getPlaylistVO(), track.phonogramId)
            } else {
                artistPlayerUseCase.play(playlistVO)
            }
        }
    }

    /**
     * Subscribes to the event bus to handle a track deletion.
     *
     * This is called when a user deletes a downloaded track, ensuring the UI updates
     * to reflect that the track is no longer available offline.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun deleteDownload(deletePhonogram: DeletePhonogram) {
        // With MAIN_ORDERED the event is always queued to the main thread, so this runs after the
        // poster has returned.
        onPhonogramDownloadStateChange(deletePhonogram.phonogram_id)
    }

    /**
     * Subscribes to the event bus to handle a download completion.
     *
     * This ensures the UI updates to show that a track is now available for offline playback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun finishDownload(finishDownload: FinishDownload) {
        // The event id is converted with toInt before the state lookup.
        onPhonogramDownloadStateChange(finishDownload.phonogramId.toInt())
    }

    /**
     * Subscribes to the event bus to handle a free download event,
     * refreshing the download state of the track.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun freeDownlad(freeDownload: FreeDownload) {
        onPhonogramDownloadStateChange(freeDownload.id)
    }

    /**
     * Returns the formatted subtitle for a specific album.
     *
     * On tablets the album year is shown; otherwise the year followed by the album label.
     * Albums without a year get an empty subtitle.
     *
     * @param album The [AlbumVO] data object.
     * @param isTablet A boolean indicating if the UI should use the tablet layout.
     * @return The formatted string to be displayed as the album's subtitle.
     */
    fun getAlbumSubtitle(album: AlbumVO, isTablet: Boolean): String {
        // Only the emptiness of the year is checked. For example, year "2001" gives "2001" on a
        // tablet, and "2001  -  " followed by the label text otherwise. An empty year gives "" on
        // either layout.
        return if (album.year.isNotEmpty()) {
            if (isTablet) {
                album.year
            } else {
                "${album.year}  -  ${apaMetaDataRepository.getApaText(APA_KEY_LABEL_ALBUM)}"
            }
        } else {
            ""
        }
    }

    /**
     * Initializes the ViewModel and fetches all necessary data for the artist screen.
     *
     * This function should be called once when the screen is first launched.
     *
     * @param artistId The ID of the artist to be displayed.
     * @param isTablet Whether the tablet layout is used.
     */
    fun init(artistId: String, isTablet: Boolean) {
        // The load runs only while no artist detail is held. A call after a successful load does
        // nothing. After an error the detail stays null, so a later call fetches again.
        if (artistDetail.value == null) {
            viewModelScope.launch(dispatcher) {
                artistAnalytics.sendAnalyticScreen()

                // Fetch artist detail
                _artistStatus.emit(Status.Loading)
                val status = artistDetailUseCase.getArtistDetail(artistId)
                if (status is Status.Error) {
                    _artistStatus.emit(status)
                    // Returning here leaves artistDetail null and the lateinit sections
                    // unassigned.
                    return@launch
                }
                // Any status other than Error is treated as Success at this point.
                val data = (status as Status.Success).data!!
                artistDetail.value = data
                isFavorite.value = data.isFavorite

                // Fetch top songs
                topSongs = artistTracksUseCase.getTracks(artistId)!!
                // A section is added only when its shown subset is non-empty. The complete list is
                // not consulted.
                if (topSongs.dataShow.isNotEmpty()) {
                    // tracks holds the complete list used for playback, while firstTracks holds
                    // the shown subset used for the playlist download state.
                    tracks = topSongs.dataComplete
                    firstTracks = topSongs.dataShow
                    topSongs.title = apaMetaDataRepository.getApaText(APA_KEY_SONGS)
                    topSongs.button = buttonText
                    _sections.add(ActionItemSection.Songs(topSongs))
                }
                // Success is emitted once the detail and top songs are in, so the screen can
                // render while releases, playlists and similar artists are still loading. The
                // later sections are appended to _sections as each one arrives, always in the
                // order Songs, Releases, AppearsIn, RelatedArtists.
                _artistStatus.emit(Status.Success(data))

                // Fetch releases
                releases = artistReleasesUseCase.getArtistReleases(artistId, isTablet)
                if (releases.dataShow.isNotEmpty()) {
                    releases.title = apaMetaDataRepository.getApaText(APA_KEY_ALBUM)
                    releases.button = buttonText
                    _sections.add(ActionItemSection.Releases(releases))
                }

                // Fetch appears in (playlists)
                appearsIn = artistPlaylistUseCase.getArtistPlaylists(artistId)
                if (appearsIn.dataShow.isNotEmpty()) {
                    appearsIn.title = apaMetaDataRepository.getApaText(APA_KEY_APPEAR)
                    appearsIn.button = buttonText
                    _sections.add(ActionItemSection.AppearsIn(appearsIn))
                }

                // Fetch similar artists
                relatedArtists = artistSimilarUseCase.getSimilar(artistId, isTablet)
                if (relatedArtists.dataShow.isNotEmpty()) {
                    relatedArtists.title = apaMetaDataRepository.getApaText(APA_KEY_SIMILAR)
                    relatedArtists.button = buttonText
                    _sections.add(ActionItemSection.RelatedArtists(relatedArtists))
                }
            }
        }
    }


    /** Unregisters the ViewModel from the event bus when it's destroyed. */
    override fun onCleared() {
        super.onCleared()
        // Without this call the bus keeps a reference to the cleared ViewModel and keeps
        // delivering events to it.
        BusProvider.getInstance().unregister(this)
    }


    /**
     * Subscribes to the event bus to handle a track starting playback.
     *
     * This updates the current phonogram's ID.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(startPlay: StartPlay) {
        // With MAIN this runs synchronously when posted from the main thread. Otherwise it is
        // queued to the main thread.
        _phonogramId.value = startPlay.phonogram_id
    }

    /**
     * Handles the long click event on a playlist.
     *
     * Converts the [PlaylistByArtist] object into a [PlaylistVO] and passes it to the
     * [HomeUseCase] to handle the event.
     */
    fun onLongClickPlaylist(playlist: PlaylistByArtist) {
        homeUseCase.onPlaylistLongClick(parsePlaylistByArtist(playlist))
    }

    /**
     * Initiates playback for a single, specific track.
     * @param trackVO The track object to be played.
     */
    fun onPlayItem(trackVO: TrackVO) {
        // This builds a one-track queue at position 0. It does not use the artist's track list.
        artistPlayerUseCase.play(getPlaylistVO(trackList = arrayListOf(trackVO)))
    }

    /**
     * Subscribes to the event bus to handle a track being queued for download.
     *
     * This ensures the UI updates to show the pending download state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun queueDownload(queueDownload: QueueDownload) {
        onPhonogramDownloadStateChange(queueDownload.id)
    }

    /**
     * Subscribes to the event bus to handle when a track's download has started.
     *
     * This ensures the UI updates to show a loading or in-progress state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun startDownload(startDownload: StartDownload) {
        onPhonogramDownloadStateChange(startDownload.phonogramId.toInt())
    }

    /**
     * Subscribes to the event bus to handle a phonogram being taken down.
     *
     * This refreshes the download state of the affected track.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun takedownPhonogram(takedownPhonogram: TakeDownPhonogram) {
        // This handler uses MAIN, not MAIN_ORDERED, so when the event is posted on the main thread
        // it runs synchronously inside the post call.
        onPhonogramDownloadStateChange(takedownPhonogram.phonogramId.toInt())
    }

    /**
     * Updates the [isHiddenFirstElement] state based on the current scroll position of the [LazyColumn].
     *
     * This function determines if the first visible element in the list has scrolled past a
     * calculated threshold, which is used to control the visibility of a UI element (like a title bar).
     *
     * @param offset The current scroll offset of the first visible item.
     * @param firstVisibleItemIndex The index of the first visible item in the list.
     * @param header The height of the header area in pixels.
     * @param toolbarHeightPx The height of the toolbar in pixels.
     */
    fun updateLazyListOffset(
        offset: Int,
        firstVisibleItemIndex: Int,
        header: Float,
        toolbarHeightPx: Float
    ) {
        // Calculate the total offset of the first visible element.
        // It accounts for the scrolled offset and the height of any scrolled-out items.
        var elementOffset = offset
        // At index 0 only the raw offset counts. For example, offset 150 with header 200.0 stays
        // visible, while offset 210 hides the element.
        if (firstVisibleItemIndex != 0) {
            // Float heights are truncated to Int. For example, with offset 30, index 2,
            // toolbarHeightPx 56.0 and header 200.0, the result is 30 + 2 × 56 + 200 = 342, which
            // is greater than 200, so the element is hidden.
            elementOffset += firstVisibleItemIndex * toolbarHeightPx.toInt() + header.toInt()
        }

        // Determine if the element should be hidden. The element is considered "hidden"
        // if its offset is past the header's height.
        val shouldHideFirstElement = elementOffset > header

        // Update the state only if the new value is different from the current one
        if (isHiddenFirstElement.value != shouldHideFirstElement) {
            // The write is skipped when the value is unchanged.
            isHiddenFirstElement.value = shouldHideFirstElement
        }
    }

    // endregion

    private val buttonText: String
        get() = apaMetaDataRepository.getApaText(APA_KEY_SEE_MORE)

    /** Resets the [ArtistInteraction] to None when the one-time event has been handled. */
    fun resetInteraction() {
        // A StateFlow skips a value equal to its current one. The UI must call this after handling
        // an interaction, or a repeat of an equal interaction will not be delivered.
        _artistInteraction.value = ArtistInteraction.None
    }

    /** Gets the current state of the playlist's download from the use case.
     * This function provides a straightforward path to determine whether the playlist is being
     * downloaded or not.
     */
    fun getPlaylistDownloadState() {
        viewModelScope.launch(dispatcher) {
            // The download state is computed from the shown subset of top songs, not from the
            // complete track list.
            val playlist = getPlaylistVO(trackList = firstTracks)
            val downloadStatus = downloadPlayListUseCase.getPlaylistDownloadState(playlist)
            // A null result keeps the previous state rather than clearing it.
            if (downloadStatus != null) {
                _playlistDownloadState.value = downloadStatus
            }
        }
    }

    /**
     * These keys are looked up through getApaText to obtain the displayed labels.
     */
    companion object {
        const val APA_KEY_SONGS = "top_songs"
        const val APA_KEY_LABEL_PLAY = "label_play_playlist"
        const val APA_KEY_ALBUM = "tab_albuns"
        const val APA_KEY_LABEL_ALBUM = "title_alert_album"
        const val APA_KEY_APPEAR = "appears_in"
        const val APA_KEY_SIMILAR = "related_artists"
        const val APA_KEY_SEE_MORE = "see_more"
    }
}
