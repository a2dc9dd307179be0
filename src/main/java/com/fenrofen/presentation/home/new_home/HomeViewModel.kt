/*
 * Backs the home screen. It turns the configured home elements into carousels and fills Compose
 * state and flows with tops, radios, DJs, podcasts, add-ons, recommendations and recently played
 * items. Most user actions go first to analytics and then to a HomeUseCase call that returns a
 * flow. Each non-null interaction from that flow goes to a handler class or a send* helper built
 * with this view model, and these reach the UI through the internal channels and state flows. A
 * separate alert chain shows one HomeAlertType at a time in currentAlert and homeAlert. Each
 * accept or dismiss clears the current alert and can ask the use case for the next one.
 */
package com.fenrofen.presentation.home.new_home

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrarix.databasemanager.recently_played.EntityInfo
import com.alrarix.models.AbstractAddonContentGroup
import com.alrarix.models.AddonContentGroupVO
import com.alrarix.models.DJ
import com.alrarix.models.GetAppTopsVO
import com.alrarix.models.GetAppTopsVO.BannersBean
import com.alrarix.models.GetAppTopsVO.HighlightsBean
import com.alrarix.models.HomeElement
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Podcast
import com.alrarix.models.StoreUrl
import com.alrarix.models.TopRadios
import com.alrarix.models.TrackVO
import com.alrarix.models.newHome.HomeCarousel
import com.alrarix.models.newHome.HomeRecommendations
import com.alrarix.models.newHome.RecommendationType
import com.alrarix.utils.UserNameUtil
import com.fenrofen.data.RecentlyPlayedRepository
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.recommendations_home.RecommendationsUseCase
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.domain.usecase.home.new_home.HomeUseAnalytic
import com.fenrofen.domain.usecase.home.new_home.HomeUseCase
import com.fenrofen.domain.usecase.home.new_home.alert.HomeAlertType
import com.fenrofen.entity.genre.GenreItem
import com.fenrofen.entity.home.new_home.alert.HeaderEnrichmentStatus
import com.fenrofen.entity.home.new_home.alert.HomeInteraction
import com.fenrofen.entity.home_recommendations.RecommendedArtist
import com.fenrofen.utils.isValidList
import com.fenrofen.utils.isValidString
import com.draralor.imk.model.Event
import com.draralor.imk.utils.Util
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import com.fenrofen.presentation.home.new_home.requestApisByHomeCode as requestApisByHomeCodeInOrder
import com.fenrofen.presentation.home.new_home.showMoreIconClick as sendShowMoreIconClick

/**
 * Hilt supplies every dependency. Most coroutines here run on the injected dispatcher, so the
 * Compose states below are written from that dispatcher rather than from the caller's thread.
 */
@HiltViewModel
@Suppress("TooManyFunctions")
class HomeViewModel @Inject constructor(
    internal val useCase: HomeUseCase,
    private val recentlyPlayedRepo: RecentlyPlayedRepository,
    private val homeAnalytics: HomeUseAnalytic,
    private val recommendationsUseCase: RecommendationsUseCase,
    val imageManagerRepo: ImageManagerRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
) : ViewModel() {
    /**
     * Replaced as a whole on each emission of the recently played flow, so the UI always sees the
     * latest full list rather than incremental changes.
     */
    val recentlyListeneds = mutableStateOf(listOf<EntityInfo>())
    /**
     * Kept so observeRecentlyPlayedSongs can cancel the previous collector before starting a new
     * one.
     */
    private var recentlyPlayedJob: Job? = null

    /**
     * These channels have no buffer, so each send suspends until the UI collects it. receiveAsFlow
     * hands each value to only one collector, which makes these one-shot navigation events rather
     * than replayable state.
     */
    private val _startSettings = Channel<Boolean>()
    val startSettings = _startSettings.receiveAsFlow()

    private val _startFamilyPlan = Channel<Boolean>()
    val startFamilyPlan = _startFamilyPlan.receiveAsFlow()

    private val _startHeaderEnrichment = Channel<Boolean>()
    val startHeaderEnrichment = _startHeaderEnrichment.receiveAsFlow()

    /**
     * Internal so handlers in this module that receive the view model can also send on it.
     */
    internal val _showRateUsDialog = Channel<Boolean>()
    val showRateUsDialog = _showRateUsDialog.receiveAsFlow()

    /**
     * Read from UserNameUtil on every access, so it follows later changes to the stored user name.
     */
    val headerLetter: String get() = UserNameUtil.userName
    var titleHome = mutableStateOf<String?>(null)
        private set

    /**
     * Set in onStart and passed to several use case calls (button groups, recent items, artists,
     * banners), so it must be set before those clicks happen.
     */
    var isOffline = false
        private set
    /**
     * Becomes true only after an initial validation run ends with no current alert; once true,
     * later onStart calls skip the initial validation.
     */
    private var alertValidationCompleted = false
    /**
     * Decides how the alert buttons are routed, while _homeAlert is what the UI observes;
     * onHomeAlertDismiss clears both together.
     */
    internal var currentAlert: HomeAlertType? = null
    /**
     * Created lazily on first access and starts as null, meaning no alert is shown.
     */
    internal val _homeAlert: MutableStateFlow<HomeAlertType?> by lazy { MutableStateFlow<HomeAlertType?>(null) }
    val homeAlert: StateFlow<HomeAlertType?> get() = _homeAlert
    /**
     * Always the opposite of isBackNavigation, because both read useCase.hasToShowTitle.
     */
    val shouldShowClaroLogo get() = !useCase.hasToShowTitle()

    /**
     * A plain list rather than Compose state, rebuilt by constructHomeCarousels; readers see the
     * new value only after initializeViewModel has run.
     */
    var homeCarousels = emptyList<HomeCarousel>()
    val appTops: MutableState<GetAppTopsVO?> = mutableStateOf(null)
    val radios: MutableState<List<TopRadios>> = mutableStateOf(emptyList())
    /**
     * Guard for fetchAppTops: while true, further fetch calls do nothing. It is cleared only by
     * the callbacks passed to the use case in fetchAppTops and setPlaylistToPlay.
     */
    internal var isFetchingAppTops = false
    val djs: MutableState<List<DJ>> = mutableStateOf(emptyList())
    val topPodcasts: MutableState<List<Podcast>> = mutableStateOf(emptyList())
    val addonsRecommendations: MutableState<List<AbstractAddonContentGroup>> = mutableStateOf(emptyList())
    val homeRecommendations: MutableState<HomeRecommendations> = mutableStateOf(HomeRecommendations())
    val genreButtons: MutableState<List<GenreItem>> = mutableStateOf(emptyList())
    /**
     * Looked up by key through the use case on every access.
     */
    val placeHolderArtistTitle: String get() = useCase.getTitleByKey(RECOMMENDATIONS_TITLE)

    /**
     * Starts as null, meaning no header enrichment status yet; internal so code elsewhere in this
     * module can publish status values.
     */
    internal val _headerEnrichmentStatus = MutableStateFlow<HeaderEnrichmentStatus?>(null)
    val headerEnrichmentStatus: StateFlow<HeaderEnrichmentStatus?> get() = _headerEnrichmentStatus

    /**
     * Rendezvous channel for interactions; onHideAlertDialog and resetInteractionState both push
     * HomeInteraction.None to return the UI to an idle state.
     */
    internal val _homeInteraction = Channel<HomeInteraction>()
    val homeInteraction = _homeInteraction.receiveAsFlow()

    /**
     * Works as a one-shot flag: onShowTopArtistsClick sets it, and the UI is expected to call
     * onTopArtistsReset after reacting so the same click doesn't fire twice.
     */
    private val _showTopArtists = MutableStateFlow(false)
    val showTopArtists: StateFlow<Boolean> = _showTopArtists

    fun onTopArtistsReset() {
        _showTopArtists.value = false
    }

    val recommendedArtists: MutableState<List<RecommendedArtist>> = mutableStateOf(emptyList())

    fun onHideAlertDialog() {
        viewModelScope.launch(dispatcher) {
            _homeInteraction.send(HomeInteraction.None)
        }
    }

    fun resetInteractionState() {
        viewModelScope.launch(dispatcher) {
            _homeInteraction.send(HomeInteraction.None)
        }
    }

    private fun onSubscriptionAcceptClick(context: Context) {
        acceptSubscription(context)
    }

    /**
     * Routes the primary button by the current alert type. FreeAccount, PinCode and PremiumAccount
     * share the account-accept path. HeaderEnrichmentResult skips straight to the next alert. A
     * null or unlisted alert is only dismissed.
     */
    fun onHomeAlertBtnPrimaryClick(context: Context) {
        when (currentAlert) {
            is HomeAlertType.BackgroundRestricted -> onBackgroundRestrictedPrimaryClick()
            is HomeAlertType.FreeAccount -> onAcceptTypeAccountClick(context)
            is HomeAlertType.HeaderEnrichmentMerge -> onHeaderEnrichmentMergeClick()
            is HomeAlertType.Msisdn -> onHomeAlertDismiss()
            is HomeAlertType.PinCode -> onAcceptTypeAccountClick(context)
            is HomeAlertType.PinCodeSubscription -> onAcceptPinCodeSubscriptionClick(context)
            is HomeAlertType.PremiumAccount -> onAcceptTypeAccountClick(context)
            is HomeAlertType.RateUs -> onRateUsPrimaryClick()
            is HomeAlertType.HeaderEnrichmentResult -> continueAlertValidation(context)
            is HomeAlertType.Subscription -> onSubscriptionAcceptClick(context)
            else -> onHomeAlertDismiss()
        }
    }

    /**
     * Only BackgroundRestricted and Subscription are listed. The Subscription branch records the
     * subscribe accept and opens the family plan, but it does not clear currentAlert or homeAlert.
     */
    fun onHomeAlertBtnSecondaryClick(context: Context) {
        when (currentAlert) {
            is HomeAlertType.BackgroundRestricted -> onHomeAlertDismiss()
            is HomeAlertType.Subscription -> onSubscriptionSecondaryClick(context)
            else -> onHomeAlertDismiss()
        }
    }

    /**
     * Dismissing a Subscription alert or an account or pin-code alert acts like pressing its
     * primary button. Other types, such as RateUs or BackgroundRestricted, are only cleared and
     * send no event.
     */
    fun onHomeAlertDismiss(context: Context) {
        when (currentAlert) {
            is HomeAlertType.FreeAccount -> onAcceptTypeAccountClick(context)
            is HomeAlertType.Msisdn -> onHomeAlertDismiss()
            is HomeAlertType.PinCode -> onAcceptTypeAccountClick(context)
            is HomeAlertType.PinCodeSubscription -> onAcceptPinCodeSubscriptionClick(context)
            is HomeAlertType.PremiumAccount -> onAcceptTypeAccountClick(context)
            is HomeAlertType.Subscription -> onSubscriptionAcceptClick(context)
            else -> onHomeAlertDismiss()
        }
    }

    /**
     * Handles the result of the header enrichment screen.
     */
    fun onEvaluateMergeHeaderEnrichment(
        resultCode: Int,
        data: Intent?,
        context: Context,
    ) {
        viewModelScope.launch(dispatcher) {
            // Sent first, and suspends until collected, so the start-enrichment signal is turned
            // off before the result is evaluated; each emitted status then goes to
            // handleHeaderEnrichmentStatus.
            _startHeaderEnrichment.send(false)

            useCase.onEvaluateMergeHeaderEnrichment(
                resultCode = resultCode,
                data = data,
            ).collectLatest { status ->
                handleHeaderEnrichmentStatus(status, context)
            }
        }
    }

    /**
     * Entry point the screen calls with its launch parameters; the order of the steps below
     * matters.
     */
    fun initializeViewModel(
        context: Context,
        isOffline: Boolean,
        genre: GenreItem?,
        country: StoreUrl?,
    ) {
        homeAnalytics.sendScreenName(context)
        // Runs before the carousel requests so that isOffline holds the new value before any click
        // or request reads it.
        onStart(context, isOffline, genre, country)
        updateTitleHome()
        constructHomeCarousels(context)
        observeRecentlyPlayedSongs()
    }

    /**
     * Each element's list index becomes its carousel id, so elements A and B get ids 0 and 1. A
     * null title, type or subtype becomes an empty string, and null options become an empty list.
     */
    private fun constructHomeCarousels(context: Context) {
        val homeElements = useCase.getHomeElements()
        homeCarousels =
            homeElements.mapIndexed { index, homeElement ->
                HomeCarousel(
                    id = index,
                    code = homeElement.code,
                    title = homeElement.title ?: "",
                    options = homeElement.options ?: listOf(),
                    type = homeElement.type ?: "",
                    subtype = homeElement.subType ?: "",
                )
            }

        // App tops are requested before the per-code requests, and both use the same homeElements
        // snapshot taken above.
        fetchAppTops()

        requestApisByHomeCode(homeElements, context)
    }

    private fun observeRecentlyPlayedSongs() {
        // Cancelling first keeps repeated initializeViewModel calls from stacking several
        // collectors that write the same state.
        recentlyPlayedJob?.cancel()
        recentlyPlayedJob = viewModelScope.launch(dispatcher) {
            recentlyPlayedRepo.getRecentlyListenedFlow().collectLatest {
                recentlyListeneds.value = it
            }
        }
    }

    /**
     * Each non-null interaction from the use case is handled by a new
     * ActivityResultInteractionHandler bound to this view model and the given context; null
     * emissions are skipped.
     */
    fun onActivityResult(
        context: Context,
        intent: Intent?,
    ) {
        viewModelScope.launch(dispatcher) {
            useCase.onActivityResult(intent).collectLatest { interaction ->
                interaction?.let { ActivityResultInteractionHandler(this@HomeViewModel, context).handle(it) }
            }
        }
    }

    fun onUpdateMergeAccount(context: Context) {
        // Unlike most launches here, this one uses viewModelScope's default dispatcher rather than
        // the injected one.
        viewModelScope.launch {
            useCase.retryUpdateMergeAccount().collectLatest { status ->
                updateMergeAccountStatus(status, context)
            }
        }
    }

    private fun onStart(
        context: Context,
        isOffline: Boolean,
        genre: GenreItem?,
        country: StoreUrl?,
    ) {
        useCase.onViewCreated(context, genre, country)

        // Validation is launched in the background, so isOffline below is assigned without waiting
        // for any alert.
        if (!alertValidationCompleted) validateInitialAlert(context)
        this@HomeViewModel.isOffline = isOffline
    }

    private fun validateInitialAlert(context: Context) {
        viewModelScope.launch(dispatcher) {
            // Each emitted type is passed to the validateInitialAlert overload that takes an alert
            // type.
            useCase.validateInitialAlert(context).collectLatest { type ->
                validateInitialAlert(type)
            }

            // Runs only after the flow completes. If an alert is still pending at that point, the
            // flag stays false and the next onStart validates again.
            if (currentAlert == null) alertValidationCompleted = true
        }
    }

    /**
     * Shared by the account-type and pin-code alerts: the use case records the acceptance, then
     * the chain moves on to the next alert.
     */
    private fun onAcceptTypeAccountClick(context: Context) {
        useCase.onAcceptTypeAccountClick(context)
        continueAlertValidation(context)
    }

    /**
     * The alert is cleared before the rate-us dialog event is sent, so the two dialogs are never
     * requested together.
     */
    private fun onRateUsPrimaryClick() {
        onHomeAlertDismiss()

        viewModelScope.launch { _showRateUsDialog.send(true) }
    }

    private fun onAcceptPinCodeSubscriptionClick(context: Context) {
        useCase.onAcceptPinCodeClick()

        continueAlertValidation(context)
    }

    /**
     * Clears the alert, then signals the UI to open settings.
     */
    private fun onBackgroundRestrictedPrimaryClick() {
        onHomeAlertDismiss()
        viewModelScope.launch { _startSettings.send(true) }
    }

    /**
     * Reached from the secondary button of a Subscription alert.
     */
    private fun onSubscriptionSecondaryClick(context: Context) {
        useCase.onAcceptSubscribeDialog(context)

        viewModelScope.launch { _startFamilyPlan.send(true) }
    }

    /**
     * Clears the alert before signalling, so the merge flow starts with no alert on screen.
     */
    private fun onHeaderEnrichmentMergeClick() {
        onHomeAlertDismiss()

        viewModelScope.launch {
            _startHeaderEnrichment.send(true)
        }
    }

    /**
     * Resets both the routing state and the observed state; every accept path goes through here,
     * directly or through continueAlertValidation.
     */
    private fun onHomeAlertDismiss() {
        currentAlert = null
        _homeAlert.value = null
    }

    /**
     * Subscription acceptance records both the account-type accept and the subscribe-dialog accept
     * before the next alert is checked.
     */
    private fun acceptSubscription(context: Context) {
        useCase.onAcceptTypeAccountClick(context)
        useCase.onAcceptSubscribeDialog(context)

        continueAlertValidation(context)
    }

    /**
     * Clear first, then validate: validateAlert may publish a new alert, and running the clear
     * after it would wipe that alert out.
     */
    internal fun continueAlertValidation(context: Context) {
        onHomeAlertDismiss()
        validateAlert(context)
    }

    fun onSingleClick(
        singlesBean: GetAppTopsVO.SinglesBean,
        singlesBeans: List<GetAppTopsVO.SinglesBean>,
        position: Int,
    ) {
        // In subscription preview the click goes through a flow and a send helper. Otherwise the
        // use case receives the whole list and the position directly, with no analytics call here.
        if (useCase.isSubscriptionPreview()) {
            viewModelScope.launch(dispatcher) {
                useCase.onSingleClick(singlesBean).collectLatest { interaction ->
                    interaction?.let { sendSingleClick(it) }
                }
            }
        } else {
            useCase.onSingleClick(singlesBean, singlesBeans, position)
        }
    }

    fun onLoadImageAddon(key: String): String = useCase.getApaAssetUrl(key)

    /**
     * Analytics is sent synchronously before the coroutine, and the use case receives the current
     * isOffline value and the activity.
     */
    fun onButtonGroupClick(
        option: HomeElement.Option,
        activity: Activity,
        position: Int,
    ) {
        homeAnalytics.onButtonGroup(option, position)
        viewModelScope.launch(dispatcher) {
            useCase.onButtonGroupClick(option, isOffline, activity).collectLatest { interaction ->
                interaction?.let { ButtonGroupClickHandler(this@HomeViewModel).handle(it) }
            }
        }
    }

    fun updateWidget(getAppTopsVO: GetAppTopsVO) {
        useCase.updateWidget(getAppTopsVO)
    }

    /**
     * Same pattern as the other list clicks: analytics first, then each non-null interaction from
     * the use case flow goes to its send helper.
     */
    fun onEventClick(
        event: Event,
        position: Int,
    ) {
        viewModelScope.launch(dispatcher) {
            homeAnalytics.onEventClick(event, position)
            useCase.onEventClick(event).collectLatest { interaction ->
                interaction?.let { sendEventClickInteraction(it) }
            }
        }
    }

    fun onGenreButtonClick(
        genreButton: GenreItem,
        position: Int,
    ) {
        viewModelScope.launch(dispatcher) {
            useCase.onGenreButtonClick(genreButton).collectLatest { interaction ->
                interaction?.let { sendGenreButtonClickInteraction(it) }
            }
        }
    }

    fun onDjClick(
        dj: DJ,
        position: Int,
    ) {
        viewModelScope.launch(dispatcher) {
            homeAnalytics.onDJ(dj, position)
            useCase.onDjClick(dj).collectLatest { interaction ->
                interaction?.let { sendDjClickInteraction(it) }
            }
        }
    }

    fun onTopPodcastClick(
        podcast: Podcast,
        position: Int,
    ) {
        viewModelScope.launch(dispatcher) {
            homeAnalytics.onPodcast(podcast, position)
            useCase.onTopPodcastClick(podcast).collectLatest { interaction ->
                interaction?.let { sendTopPodcastClick(it) }
            }
        }
    }

    fun onTopPlaylistClick(
        playlist: PlaylistVO,
        position: Int,
    ) {
        viewModelScope.launch(dispatcher) {
            homeAnalytics.onTopPlaylist(playlist, position)
            useCase.onTopPlaylistClick(playlist).collectLatest { interaction ->
                interaction?.let { sendTopPlaylistClick(it) }
            }
        }
    }

    fun onTopPlaylistLongClick(playlist: PlaylistVO) {
        useCase.onTopPlaylistLongClick(playlist)
    }

    fun onPlayListClick(
        playlistVO: PlaylistVO,
        position: Int,
    ) {
        viewModelScope.launch(dispatcher) {
            useCase.onPlaylistClick(playlistVO).collectLatest { interaction ->
                interaction?.let { sendPlayListClickInteraction(it) }
            }
        }
    }

    fun onPlaylistLongClick(playlist: PlaylistVO) {
        useCase.onPlaylistLongClick(playlist)
    }

    fun onRecentItemClick(
        entityInfo: EntityInfo,
        position: Int,
    ) {
        viewModelScope.launch(dispatcher) {
            homeAnalytics.onRecentItem(entityInfo, position)
            useCase.onRecentItemClick(entityInfo, isOffline).collectLatest { interaction ->
                interaction?.let { sendRecentItemClickInteraction(it) }
            }
        }
    }

    fun onRecentItemLongClick(entityInfo: EntityInfo) {
        viewModelScope.launch(dispatcher) {
            useCase.onRecentItemLongClick(entityInfo, isOffline).collectLatest { interaction ->
                interaction?.let { sendRecentItemLongClick(it) }
            }
        }
    }

    /**
     * Radio clicks call the use case directly, with no flow or interaction.
     */
    fun onRadioClick(
        topRadios: TopRadios,
        position: Int,
    ) {
        homeAnalytics.onRadio(topRadios, position)

        useCase.onRadioClick(topRadios)
    }

    /**
     * No analytics on a plain mood click; the analytics call is made in onMoodLongClick instead.
     */
    fun onMoodClick(moodsBean: GetAppTopsVO.MoodsBean) {
        viewModelScope.launch(dispatcher) {
            useCase.onMoodClick(moodsBean).collectLatest { interaction ->
                interaction?.let { sendMoodClickInteraction(it) }
            }
        }
    }

    fun onMoodLongClick(
        moodsBean: GetAppTopsVO.MoodsBean,
        position: Int,
    ) {
        homeAnalytics.onMoodClick(moodsBean, position)

        useCase.onMoodLongClick(moodsBean)
    }

    fun onHintClick(
        hintsBean: GetAppTopsVO.HintsBean,
        position: Int,
        title: String?,
    ) {
        viewModelScope.launch(dispatcher) {
            useCase.onHintClick(hintsBean).collectLatest { interaction ->
                interaction?.let { sendHintClickInteraction(it) }
            }
        }
    }

    fun onHighlightClick(
        listBean: HighlightsBean.HighlightsType,
        position: Int,
        title: String?,
    ) {
        viewModelScope.launch(dispatcher) {
            homeAnalytics.onHighlightClick(listBean, position, title)
            useCase.onHighlightClick(listBean).collectLatest { interaction ->
                interaction?.let { sendHighlightClickInteraction(it) }
            }
        }
    }

    fun onHighlightLongClick(listBean: HighlightsBean.HighlightsType) {
        useCase.onHighlightLongClick(listBean)
    }

    fun onShowTopArtistsClick() {
        homeAnalytics.buttonArtist()
        _showTopArtists.value = true
    }

    /**
     * Only the artist id and isOffline reach the use case; analytics runs before the coroutine
     * starts.
     */
    fun onRecommendedArtistClick(
        recommendedArtist: RecommendedArtist,
        position: Int,
    ) {
        homeAnalytics.onArtistsAndSimilar(recommendedArtist, position)

        viewModelScope.launch(dispatcher) {
            useCase.onRecommendedArtistClick(
                recommendedArtist.idArtist,
                isOffline,
            ).collectLatest { interaction ->
                interaction?.let { sendRecommendedArtistClick(it) }
            }
        }
    }

    fun onRecommendedPlaylistsClick(
        playlist: PlaylistVO,
        position: Int,
    ) {
        viewModelScope.launch(dispatcher) {
            homeAnalytics.onRecommendationPlaylist(playlist, position)
            useCase.onRecommendedPlaylistsClick(playlist).collectLatest { interaction ->
                interaction?.let { sendRecommendedPlaylistsClick(it) }
            }
        }
    }

    fun onRecommendedPlaylistsLongClick(playlist: PlaylistVO) {
        useCase.onRecommendedPlaylistsLongClick(playlist)
    }

    /**
     * Delegates, on the injected dispatcher, to the package-level showMoreIconClick imported as
     * sendShowMoreIconClick.
     */
    fun showMoreIconClick(
        track: TrackVO?,
        position: Int,
    ) {
        viewModelScope.launch(dispatcher) {
            sendShowMoreIconClick(track, position)
        }
    }

    fun onHintLongClick(hintsBean: GetAppTopsVO.HintsBean) {
        useCase.onHintLongClick(hintsBean)
    }

    fun onReleaseClick(
        releasesBean: GetAppTopsVO.ReleasesBean,
        position: Int,
    ) {
        viewModelScope.launch(dispatcher) {
            homeAnalytics.onRelease(releasesBean, position)
            useCase.onReleaseClick(releasesBean).collectLatest { interaction ->
                interaction?.let { sendReleaseClick(it) }
            }
        }
    }

    fun onReleaseLongClick(releasesBean: GetAppTopsVO.ReleasesBean) {
        useCase.onReleaseLongClick(releasesBean)
    }

    fun onAlbumClick(
        topAlbumsBean: GetAppTopsVO.TopAlbumsBean,
        position: Int,
    ) {
        viewModelScope.launch(dispatcher) {
            homeAnalytics.onAlbum(topAlbumsBean, position)
            useCase.onAlbumClick(topAlbumsBean).collectLatest { interaction ->
                interaction?.let { AlbumClickHandler(this@HomeViewModel).handle(it) }
            }
        }
    }

    fun onAlbumLongClick(topAlbumsBean: GetAppTopsVO.TopAlbumsBean) {
        useCase.onAlbumLongClick(topAlbumsBean)
    }

    fun onBannerClick(
        banner: BannersBean,
        position: Int,
    ) {
        viewModelScope.launch(dispatcher) {
            homeAnalytics.onBannerClick(banner, position)
            useCase.onBannerClick(banner, isOffline).collectLatest { interaction ->
                interaction?.let { BannerClickHandler(this@HomeViewModel).handle(it) }
            }
        }
    }

    fun onBannerLongClick(banner: BannersBean) {
        useCase.onBannerLongClick(banner)
    }

    fun onAddonServiceClick(
        addonId: String,
        position: Int,
    ) {
        viewModelScope.launch(dispatcher) {
            homeAnalytics.onAddonService(addonId, position)
            useCase.onAddonServiceClick(addonId).collectLatest { interaction ->
                interaction?.let { AddonServiceClickHandler(this@HomeViewModel).handle(it) }
            }
        }
    }

    fun onAddonRecommendationClick(
        addonContentGroupVO: AbstractAddonContentGroup,
        addonContentGroupVOS: List<AbstractAddonContentGroup>,
        position: Int,
    ) {
        viewModelScope.launch(dispatcher) {
            homeAnalytics.onAddonRecommendation(addonContentGroupVO, position)
            // The list is cast to ArrayList, so callers must pass an ArrayList; any other List
            // type throws ClassCastException inside this coroutine.
            useCase.onAddonRecommendationClick(addonContentGroupVO, addonContentGroupVOS as ArrayList).collectLatest { interaction ->
                interaction?.let { AddonRecommendationClickHandler(this@HomeViewModel).handle(it) }
            }
        }
    }

    /**
     * Both read the use case on every access, so they follow its current state.
     */
    val isGenreHome get() = useCase.isFromGenre()

    val isBackNavigation get() = useCase.hasToShowTitle()

    fun getAddUnit(screenName: String) = useCase.getAdUnitId(screenName)

    // The result reflects the last banner in the list
    fun isValidBannersHome(banners: List<BannersBean>?): Boolean {
        var isValid = false
        if (banners.isValidList() && banners != null) {
            // Each banner overwrites isValid, so image lengths 5 then 1 give false, and 1 then 5
            // give true. Lengths of 2 or less count as invalid, and a list that fails isValidList
            // gives false.
            banners.map { banner -> isValid = banner.getImage().length > 2 }
        }
        return isValid
    }

    // The result reflects the last banner in the list
    fun isValidBannersGenres(banners: List<BannersBean>?): Boolean {
        var isValid = false
        if (banners.isValidList() && banners != null) {
            // Same last-banner rule as isValidBannersHome, but it checks getImageData instead of
            // getImage.
            banners.map { banner -> isValid = banner.getImageData().length > 2 }
        }
        return isValid
    }

    internal fun fetchAppTops() {
        if (!isFetchingAppTops) {
            // Set before launching, so a second call made before the use case runs its completion
            // callback does not start a parallel request.
            isFetchingAppTops = true
            viewModelScope.launch(dispatcher) {
                // Only a non-null appTops replaces the state, so an empty answer keeps what is
                // already shown; once tops come, a playlist that "Play now" left is played.
                useCase.getAppTops { isFetchingAppTops = false }.collectLatest { AppTopsResultHandler(this@HomeViewModel).handle(it) }
            }
        }
    }

    internal suspend fun requestGenreButtons() {
        try {
            // On failure the exception is swallowed and genreButtons keeps its previous value.
            genreButtons.value = useCase.getGenreButtons()
        } catch (e: Exception) {
            e.message
        }
    }

    internal suspend fun requestRadios() {
        try {
            // A fresh list is built and assigned once, so the UI never sees a partly updated list.
            // A null result from getTopRadios assigns an empty list.
            val tempRadios = mutableListOf<TopRadios>()
            useCase.getTopRadios()?.forEach { radio ->
                radio.description = getSubtitleRadio(radio)
                radio.name = getTitleTopRadio(radio)
                tempRadios.add(radio)
            }
            radios.value = tempRadios
        } catch (e: Exception) {
            e.message
        }
    }

    internal suspend fun requestTopDjs() {
        try {
            djs.value = useCase.getTopDjs().orEmpty()
        } catch (e: Exception) {
            e.message
        }
    }

    internal suspend fun requestTopPodcasts(context: Context) {
        val top = getTopPodcastCache()
        // A non-null cache that passes isValidList is used without a network call. Only the fetch
        // path is wrapped in try, so a failure there keeps the old podcasts.
        if (top != null && top.isValidList()) topPodcasts.value = top
        else {
            try {
                topPodcasts.value = useCase.getTopPodcasts(context).orEmpty()
            } catch (e: Exception) {
                e.message
            }
        }
    }

    internal suspend fun requestAddonsRecommendations(homeElementsList: List<HomeElement>) {
        val addonsListCacheResult = getAddonsRecommendationsCache(homeElementsList)

        // The cache wins when it passes isValidList. There is no try here, so a failure in
        // getAddons propagates to the caller.
        if (addonsListCacheResult.isValidList()) {
            addonsRecommendations.value = addonsListCacheResult
        } else {
            addonsRecommendations.value = useCase.getAddons(homeElementsList).orEmpty()
        }
    }

    internal suspend fun requestRecommendedArtists() {
        // Not wrapped in try, so any exception reaches whoever calls this suspend function.
        recommendedArtists.value = recommendationsUseCase.fetchRecommendedArtists()
    }

    fun onTrackClick(
        track: TrackVO,
        tracks: List<TrackVO>,
        position: Int,
    ) {
        homeAnalytics.onTopTrack(track, position)
        useCase.onTrackClick(track, tracks, position)
    }

    internal suspend fun requestRecommendations() {
        // The two conditions are mutually exclusive, so at most one recommendation type is set.
        // When isAutoPlaylistConfig is false, homeRecommendations keeps its previous value.
        if (useCase.isAutoPlaylistConfig() && useCase.hasOnBoarding()) {
            val recommendedPlaylists = useCase.getRecommendedPlaylists()
            homeRecommendations.value = HomeRecommendations(type = RecommendationType.Playlist, playlists = recommendedPlaylists.orEmpty())
        }
        if (useCase.isAutoPlaylistConfig() && !useCase.hasOnBoarding()) {
            // RECOMMENDED_ARTISTS_LIMIT is the inclusive range 0..5, which covers six values.
            val urls = useCase.getArtistImageUrls(RECOMMENDED_ARTISTS_LIMIT)
            homeRecommendations.value = HomeRecommendations(type = RecommendationType.Artist, artistsImageUrls = urls)
        }
    }

    private fun getTopPodcastCache(): List<Podcast>? {
        return useCase.getTopPodcastsCache()
    }

    private fun getAddonsRecommendationsCache(homeElementsList: List<HomeElement>): List<AddonContentGroupVO> =
        useCase.getAddonsCache(homeElementsList)

    /**
     * Named like the imported top-level function, which is why that one is imported under an
     * alias; a bare call here would resolve to this member.
     */
    private fun requestApisByHomeCode(
        homeElementsList: List<HomeElement>,
        context: Context,
    ) {
        viewModelScope.launch(dispatcher) {
            requestApisByHomeCodeInOrder(homeElementsList, context)
        }
    }

    private fun getSubtitleRadio(radio: TopRadios): String = radio.name

    /**
     * When the dial is empty according to Util.isNotEmpty, the title falls back to the radio name,
     * so title and description become equal.
     */
    private fun getTitleTopRadio(radio: TopRadios): String =
        if (Util.isNotEmpty(radio.dial)) "${radio.dial} ${radio.band}" else getSubtitleRadio(radio)

    private fun filterGenreName() {
        viewModelScope.launch(dispatcher) {
            try {
                val list = useCase.getGenreButtons().filter {
                    // The category is compared with each genre's alias. Only the first match's
                    // name becomes the title, and with no match titleHome stays unchanged.
                    it.alias == useCase.getCategory()
                }
                if (list.isValidList()) {
                    titleHome.value = list.first().name
                }
            } catch (e: Exception) {
                e.message
            }
        }
    }

    private fun updateTitleHome() {
        // Runs only when a title should be shown. An explicit title name takes priority, and the
        // genre lookup is tried only when that name is not valid and this is a genre home.
        if (useCase.hasToShowTitle()) {
            val titleName = useCase.getTitleName()
            if (titleName.isValidString()) {
                titleHome.value = titleName
            } else if (isGenreHome) {
                filterGenreName()
            }
        }
    }

    internal fun setPlaylistToPlay() {
        viewModelScope.launch(dispatcher) {
            // The callback clears isFetchingAppTops, and each emission calls fetchAppTops, which
            // only starts a request while that flag is false.
            useCase.setPlaylistToPlay { isFetchingAppTops = false }.collectLatest { fetchAppTops() }
        }
    }

    internal fun validateAlert(context: Context) {
        viewModelScope.launch(dispatcher) {
            // Each emitted type goes to the validateAlert overload that takes an alert type;
            // continueAlertValidation uses this to move to the next alert.
            useCase.validateAlert(context).collectLatest { type ->
                validateAlert(type)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Pending work in the use case is cancelled when the view model is cleared, after
        // viewModelScope has been torn down by super.onCleared.
        useCase.homeCancelPending()
    }

    companion object {
        private const val RECOMMENDATIONS_TITLE = "placeholder_playlists_for_you"
        private const val TAG = "HomeViewModel"
        private val RECOMMENDED_ARTISTS_LIMIT = 0..5
    }
}
