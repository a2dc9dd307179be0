/*
 * Turns home-screen configuration and content into data for the UI, and turns user taps into
 * navigation or playback. Content reaches it from the home repository and the metadata (APA)
 * repository. Callback-style requests are wrapped as suspend functions through suspendCoroutine,
 * with the continuation handed to small callback objects. Click handlers return cold Flows of
 * HomeInteraction, which emit only when collected; several of them hand off to package-level
 * functions imported under *Block aliases. Shared state is limited to filterId, which the addon
 * methods write. Which alert appears is decided in a fixed priority order in validateAlertToShow.
 */
package com.fenrofen.domain.usecase.home.new_home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.alrarix.common.utils.GeneralLog
import com.alrarix.databasemanager.recently_played.EntityInfo
import com.alrarix.fragments.PinCodeDialog
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.AbstractAddonContentGroup
import com.alrarix.models.AddonContentGroupVO
import com.alrarix.models.AddonsConfigService
import com.alrarix.models.AlertGenericException
import com.alrarix.models.DJ
import com.alrarix.models.GetAppTopsVO
import com.alrarix.models.GroupPodCast
import com.alrarix.models.HasUserInteractionsModel
import com.alrarix.models.HomeConfig
import com.alrarix.models.HomeElement
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Podcast
import com.alrarix.models.Radio
import com.alrarix.models.StoreUrl
import com.alrarix.models.TopRadios
import com.alrarix.models.TrackVO
import com.alrarix.presenter.NewPlanInfoPresenter
import com.alrarix.profile_menu.view.ProfileMenuActivity
import com.alrarix.service.MusicPlayerServiceCommands
import com.alrarix.utils.AddonUtil
import com.alrarix.utils.UserNameUtil
import com.alrarix.utils.UserUtils
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.artists.TopArtistPagingRepository
import com.fenrofen.domain.repository.home.new_home.HomeRepository
import com.fenrofen.domain.usecase.addon.AddonUseCase
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase
import com.fenrofen.domain.usecase.common.ProgrammaticAdsConfigUseCase
import com.fenrofen.domain.usecase.common.ProvisionPackErrorUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.common.common.MemCacheUseCase
import com.fenrofen.domain.usecase.following.FollowingUseCase
import com.fenrofen.domain.usecase.genre.GenreUseCase
import com.fenrofen.domain.usecase.home.new_home.alert.HomeAlertType
import com.fenrofen.domain.usecase.home.new_home.alert.ShowDialogUseCases
import com.fenrofen.domain.usecase.logindata.LoginDataUseCase
import com.fenrofen.domain.usecase.persistentdata.PersistentDataDiskUseCase
import com.fenrofen.domain.usecase.podcast.PodcastUseCase
import com.fenrofen.domain.usecase.recentlyplayed.RecentlyPlayedUseCase
import com.fenrofen.domain.usecase.userdatapersistent.UserDataPersistentUseCase
import com.fenrofen.domain.usecase.userinteractions.UserInteractionsUseCase
import com.fenrofen.domain.usecase.userplaylist.UserPlaylistUseCase
import com.fenrofen.entity.common.KeysOnboarding
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.genre.GenreItem
import com.fenrofen.entity.home.new_home.alert.HeaderEnrichmentStatus
import com.fenrofen.entity.home.new_home.alert.HomeInteraction
import com.fenrofen.domain.usecase.home.new_home.onBannerClick as onBannerClickBlock
import com.fenrofen.domain.usecase.home.new_home.onButtonGroupClick as onButtonGroupClickBlock
import com.fenrofen.domain.usecase.home.new_home.onEvaluateMergeHeaderEnrichment as onEvaluateMergeHeaderEnrichmentBlock
import com.fenrofen.domain.usecase.home.new_home.onGenreButtonClick as onGenreButtonClickBlock
import com.fenrofen.domain.usecase.home.new_home.onHighlightClick as onHighlightClickBlock
import com.fenrofen.entity.home.new_home.alert.ProvisionStatus
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.utils.isValidList
import com.fenrofen.utils.isValidString
import com.draralor.imk.application.MyApplication
import com.draralor.imk.model.Event
import com.draralor.imk.model.EventDetail
import com.draralor.imk.model.MySubscription
import com.draralor.imk.model.User
import com.draralor.imk.services.Connectivity
import com.draralor.imk.utils.Util

import java.util.Calendar
import java.util.Objects

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

import org.json.JSONArray

/**
 * Injected use case behind HomeUseCase. Most methods either pass straight through to
 * homeRepository or apaMetaDataRepository, or build a Bundle and wrap it in
 * HomeInteraction.NavigateTo for the UI to route.
 */
class HomeUseCaseImpl @Inject constructor(
    internal val homeRepository: HomeRepository,
    internal val apaMetaDataRepository: ApaMetaDataRepository,
    internal val dialogUCs: ShowDialogUseCases,
    private val genreUseCase: GenreUseCase,
    private val provisionPackErrorUseCase: ProvisionPackErrorUseCase,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase,
    private val recentlyPlayedUseCase: RecentlyPlayedUseCase,
    private val userPlaylistUseCase: UserPlaylistUseCase,
    private val followingUseCase: FollowingUseCase,
    private val loginDataUseCase: LoginDataUseCase,
    private val podcastUseCase: PodcastUseCase,
    private val addonUseCase: AddonUseCase,
    private val userInteractionsUseCase: UserInteractionsUseCase,
    private val userDataPersistentUseCase: UserDataPersistentUseCase,
    private val persistentDataDiskUseCase: PersistentDataDiskUseCase,
    private val memCacheUseCase: MemCacheUseCase,
    private val topArtistPagingRepo: TopArtistPagingRepository,
    private val programmaticUseCase: ProgrammaticAdsConfigUseCase,
    internal val errorDialogUseCase: ErrorDialogLabelUseCase,
    private val mySubscription: MySubscription
) : HomeUseCase {

    /**
     * Filter id of the last addon element whose recommendations were loaded. getAddons sets it
     * only on a successful online request; getAddonsCache sets it before reading the cache. Starts
     * empty.
     */
    private var filterId: String = ""

    /**
     * Runs at construction, so the favourites cache refresh is started once per instance, and only
     * when userInteractionsUseCase reports it expired.
     */
    init {
        updateUserInteraction()
    }

    override fun getCategory(): String {
        return homeRepository.getCategory()
    }

    override suspend fun getGenreButtons(): List<GenreItem> {
        return genreUseCase.getHomeButton()
    }

    override fun getHeaderUserName(): String {
        return UserNameUtil.toolbarLetter
    }

    /**
     * Elements come back in repository order. Each element that has a title gets it replaced in
     * place by the text resolved in parseTextBySubType, so such elements must carry a non-null
     * subType or the !! throws. Elements without a title are added unchanged.
     */
    override fun getHomeElements(): List<HomeElement> {
        val homeElements = mutableListOf<HomeElement>()
        val homeConfig = getHomeConfig()
        val logicHome = homeRepository.getHomeElements(homeConfig)
        logicHome.forEach {
            it.title?.let { title ->
                it.title = parseTextBySubType(it.subType!!, title)
            }
            homeElements.add(it)
        }
        return homeElements
    }

    override fun getTitleName(): String {
        return homeRepository.getTitleName()
    }

    override fun hasToShowTitle(): Boolean {
        return !homeRepository.isNativeHome()
    }

    override fun hasToShowBackNavigation(): Boolean {
        return homeRepository.hasToShowBackNavigation()
    }

    override fun hasOnBoarding(): Boolean {
        return homeRepository.hasToShowOnBoarding()
    }

    /**
     * Sends one select_content event per call. content_id is the product type derived from nodeId,
     * and content_name is set only for types 11 and 12; any other type is sent without a name.
     */
    override fun clickAnalyticsAddon(nodeId: String) {
        val idProductType = AddonUtil.getIdProductType(nodeId)
        val bundle = Bundle()
        bundle.putString("content_type", "servicios adicionales")
        bundle.putString("content_id", idProductType.toString())
        when (idProductType) {
            11 -> bundle.putString(
                "content_name", "quello"
            )

            12 -> bundle.putString(
                "content_name", "stingray"
            )
        }
        firebaseEngagementUseCase.sendEventWithBundle("select_content", bundle)
    }

    /**
     * The home type picks the lookup key: 0 by screen name, 1 by repository country, 2 by
     * category. Any other type falls to an empty id. For example, type 1 looks up by country, and
     * the result is returned only if containsAdUnitId accepts it; otherwise the caller gets null.
     */
    override fun getAdUnitId(screenName: String): String? {
        val type = homeRepository.getHomeType()
        val adUnitId: String
        when (type) {
            0 -> adUnitId = programmaticUseCase.findAdUnitIdByScreenName(screenName)
            1 -> adUnitId = programmaticUseCase.findAdUnitIdByCountry(homeRepository.getCountry())
            2 -> adUnitId = programmaticUseCase.findAdUnitIdByGenre(homeRepository.getCategory())
            else -> adUnitId = ""
        }
        return if (programmaticUseCase.containsAdUnitId(adUnitId)) adUnitId else null
    }

    /**
     * Null when the addons config is absent, when it has no service map, or when the map has no
     * entry for provedorCode.
     */
    override fun getAddonConfigService(provedorCode: String): AddonsConfigService? {
        var addon: AddonsConfigService? = null
        val config = apaMetaDataRepository.addonsConfig
        if (config != null) {
            addon = config.getMapService()?.get(provedorCode)
        }
        return addon
    }

    /**
     * Only the first type-20 element whose filterId passes isValidString requests recommendations
     * online. The others are skipped.
     */
    override suspend fun getAddons(
        homeElements: List<HomeElement>,
    ): List<AddonContentGroupVO> = suspendCoroutine { continuation ->
        val elements = homeRepository.getElementsByType(
            20,
            homeElements
        )
        // Only the first qualifying element fires a request. Its success callback records filterId
        // before resuming, and errors are routed through AddonsErrorCallback, which holds the same
        // continuation.
        elements.firstOrNull { it.filterId?.isValidString() == true }?.let { element ->
            requestAddonsRecommendationsOnline(element.filterId!!, {
                filterId = element.filterId
                continuation.resume(it)
            }, AddonsErrorCallback(continuation))
        }
        // Covers the case where no element has a valid filterId. Since this condition is the
        // negation of the one above, exactly one path resumes the continuation.
        if (elements.none { it.filterId?.isValidString() == true }) continuation.resume(emptyList())
    }

    /**
     * Only the first type-20 element is looked at, because every branch inside the loop returns. A
     * null or empty filterId, a cache miss, or no type-20 element at all each yield an empty list.
     */
    override fun getAddonsCache(homeElements: List<HomeElement>): List<AddonContentGroupVO> {
        for (element in homeRepository.getElementsByType(
            20,
            homeElements
        )) {
            element.filterId?.let { filterId ->
                if (filterId.isNotEmpty()) {
                    this.filterId = filterId
                    return homeRepository.requestAddonsRecommendationsCache(filterId) ?: emptyList()
                }
                return emptyList()
            } ?: return emptyList()
        }
        return emptyList()
    }

    override fun setAddonsRecommendations(element: HomeElement) {
        homeRepository.setAddonsRecommendations(element)
    }

    override fun getApaAssetUrl(key: String): String {
        return apaMetaDataRepository.getAssetUrl(key)
    }

    /**
     * Emits a single pair per collection. On success it emits the tops with HomeInteraction.None.
     * A null result or an exception instead emits a RetryDialog paired with whatever tops were
     * obtained, so the UI can offer retryAction.
     */
    override fun getAppTops(
        retryAction: () -> Unit,
    ): Flow<Pair<GetAppTopsVO?, HomeInteraction>> = flow {
        var appTops: GetAppTopsVO? = null
        try {
            appTops = requestAppTops()
            appTops?.let {
                emit(it to HomeInteraction.None)
            } ?: onRequestAppTopsException(retryAction, null, null)
        } catch (e: Exception) {
            onRequestAppTopsException(retryAction, appTops, e)
        }
    }

    /**
     * Fetches with limit.first and then slices [first, last). The end is exclusive, unlike the
     * IntRange itself. For example, 0..5 over a 7-item list gives the images at indices 0 to 4. A
     * list shorter than limit.last, or any exception, gives an empty list.
     */
    override suspend fun getArtistImageUrls(limit: IntRange): List<String> {
        return try {
            val artistTopList = topArtistPagingRepo.getArtistTop(limit.first)
            if (artistTopList.size >= limit.last) {
                artistTopList.subList(limit.first, limit.last).map { it.image }
            } else {
                emptyList()
            }
        } catch (ce: Exception) {
            emptyList()
        }
    }

    /**
     * Resolves each key to its APA text, keeping the input order and length.
     */
    override fun getButtonsGroupName(keys: List<String>): List<String> {
        return keys.map { key ->
            apaMetaDataRepository.getApaText(key)
        }
    }

    override fun getTitleByKey(key: String): String {
        return apaMetaDataRepository.getApaText(key)
    }

    override fun getTopPodcastsCache(): List<Podcast>? {
        return homeRepository.getTopPodcastsCache()
    }

    override fun hasElement(element: Int, elements: List<HomeElement>): Boolean {
        return homeRepository.hasElement(element, elements)
    }

    /**
     * The tutorial is considered only when its config exists, is enabled and has at least one
     * step. After that, the persisted flag for the stored user id decides.
     */
    override fun hasToShowTutorialDialog(context: Context): Boolean {
        val tutorialConfig = apaMetaDataRepository.tutorialConfig
        if (tutorialConfig != null && tutorialConfig.isEnabled && tutorialConfig.steps.isNotEmpty()) {
            val user = User.loadSharedPreference(context)
            return persistentDataDiskUseCase.hasShowTutorialDialog(user.userId)
        }
        return false
    }

    override fun isFromGenre(): Boolean {
        return homeRepository.isFromGenre()
    }

    override fun isProvisionAlert(): Boolean {
        return dialogUCs.showSubscriptionUseCase.isProvision()
    }

    override fun isSubscriptionPreview(): Boolean {
        return homeRepository.isSubscriptionPreview()
    }

    /**
     * Same cache removal as removePincodeKey; both clear the PinCodeDialog.TAG entry.
     */
    override fun onAcceptPinCodeClick() {
        memCacheUseCase.deleteFromCache(PinCodeDialog.TAG)
    }

    override fun removePincodeKey() {
        memCacheUseCase.deleteFromCache(PinCodeDialog.TAG)
    }

    /**
     * Both the subscription and provision keys are cleared before re-validating alerts. The
     * returned alert is discarded, but validateAlertToShow can still change state: its
     * header-enrichment branch disables that dialog.
     */
    override fun onAcceptSubscribeDialog(context: Context) {
        memCacheUseCase.deleteFromCache(DIALOG_SUBSCRIPTION)
        memCacheUseCase.deleteFromCache(DIALOG_PROVISION)
        validateAlertToShow(context)
    }

    /**
     * Records the user id so the account-type dialog state is persisted per user.
     */
    override fun onAcceptTypeAccountClick(context: Context) {
        val user = User.loadSharedPreference(context)
        persistentDataDiskUseCase.saveUserIDTypeAccountDialog(user.userId)
    }

    override fun onActivityResult(
        intent: Intent?,
    ): Flow<HomeInteraction> = flow {
        // ActivityResultInteractions decides from the result intent what, if anything, this flow
        // emits.
        ActivityResultInteractions(intent, this@HomeUseCaseImpl).emitTo(this)
    }

    override fun onAddonRecommendationClick(
        addonContentGroupVO: AbstractAddonContentGroup,
        addonContentGroupVOS: ArrayList<AbstractAddonContentGroup>,
    ): Flow<HomeInteraction> = flow {
        AddonRecommendationClickInteraction(addonContentGroupVO, addonContentGroupVOS).emitTo(this)
    }

    override fun onAddonServiceClick(
        addonId: String,
    ): Flow<HomeInteraction> = flow {
        AddonServiceClickInteraction(addonId).emitTo(this)
    }

    override fun onAlbumClick(
        topAlbumsBean: GetAppTopsVO.TopAlbumsBean,
    ): Flow<HomeInteraction> = flow {
        AlbumClickInteraction(topAlbumsBean).emitTo(this)
    }

    /**
     * A long click plays the album at once instead of navigating to it; the other long-click
     * handlers below follow the same pattern.
     */
    override fun onAlbumLongClick(topAlbumsBean: GetAppTopsVO.TopAlbumsBean) {
        homeRepository.play(topAlbumsBean)
    }

    override fun onBannerClick(
        banner: GetAppTopsVO.BannersBean,
        isOffline: Boolean,
    ): Flow<HomeInteraction> = flow {
        emitAll(onBannerClickBlock(banner, isOffline))
    }

    /**
     * Only the "album" and "playlist" entity values start playback; any other banner type is
     * ignored on long click.
     */
    override fun onBannerLongClick(bannersBean: GetAppTopsVO.BannersBean) {
        when (bannersBean.entidade) {
            "album" -> {
                homeRepository.playAlbum(bannersBean.albumId)
            }
            "playlist" -> {
                homeRepository.playPlaylist(bannersBean.id, bannersBean.title, "")
            }
        }
    }

    override fun onButtonGroupClick(
        option: HomeElement.Option,
        isOffline: Boolean,
        activity: Activity,
    ): Flow<HomeInteraction> = flow {
        emitAll(onButtonGroupClickBlock(option, isOffline, activity))
    }

    override fun onDjClick(
        dj: DJ,
    ): Flow<HomeInteraction> = flow {
        // The DJ photo field is resolved to a full asset URL before it is put into the navigation
        // arguments.
        val djURLImage = apaMetaDataRepository.getAssetUrl(dj.shortUserPhoto)
        val dto = Bundle().apply {
            // The same userId fills both the user id and profile id arguments. owner is false
            // because the profile shown belongs to the DJ.
            putString(USER_ID_ARG, dj.userId)
            putString(ID_PROFILE_ARG, dj.userId)
            putBoolean(OWNER_ARG, false)
            putBoolean(IS_DJ_ARG, true)
            putString(NAME_ARG, dj.name)
            putString(DJ_URL_IMAGE_ARG, djURLImage)
        }
        emit(HomeInteraction.NavigateTo(RootNavigation.DJ_DETAIL, dto))
    }

    override fun onEvaluateMergeHeaderEnrichment(
        resultCode: Int,
        data: Intent?,
    ): Flow<HeaderEnrichmentStatus> = flow {
        emitAll(onEvaluateMergeHeaderEnrichmentBlock(resultCode, data))
    }

    /**
     * Fetches the event detail and attaches it to the event before choosing a destination. Without
     * a valid entityID it goes to the plain event screen with the whole event. Otherwise it goes
     * to the artist event screen with the detail and the artist id. Any failure becomes a snackbar
     * with the connection-check text.
     */
    override fun onEventClick(
        event: Event,
    ): Flow<HomeInteraction> = flow {
        try {
            val eventDetail = requestEventDetail(event)
            event.setEventDetail(eventDetail)
            val entityId = eventDetail.entityID
            if (!entityId.isValidString()) {
                val bundle = Bundle().apply {
                    putSerializable(EVENT_KEY, event)
                }
                emit(HomeInteraction.NavigateTo(RootNavigation.EVENT_DETAIL, bundle))
            } else {
                val bundle = Bundle().apply {
                    putSerializable(EVENT_KEY, event.eventDetail)
                    putString(ARTIST_ID_ARG, event.entityID)
                }
                emit(HomeInteraction.NavigateTo(RootNavigation.EVENT_ARTIST_DETAIL, bundle))
            }
        } catch (e: Throwable) {
            val message = apaMetaDataRepository.getApaText(NETWORK_ERROR_KEY)
            emit(HomeInteraction.ShowSnackBar(message = message))
        }
    }

    override fun onGenreButtonClick(genreButton: GenreItem): Flow<HomeInteraction> = flow {
        emitAll(onGenreButtonClickBlock(genreButton))
    }

    override fun onHighlightClick(
        listBean: GetAppTopsVO.HighlightsBean.HighlightsType,
    ): Flow<HomeInteraction> = flow {
        emitAll(onHighlightClickBlock(listBean))
    }

    override fun onHighlightLongClick(listBean: GetAppTopsVO.HighlightsBean.HighlightsType) {
        homeRepository.play(listBean)
    }

    override fun onHintClick(hintsBean: GetAppTopsVO.HintsBean): Flow<HomeInteraction> = flow {
        emitAll(hintClickFlow(hintsBean))
    }

    override fun onHintLongClick(hintsBean: GetAppTopsVO.HintsBean) {
        homeRepository.play(hintsBean)
    }

    override fun onMoodClick(moodsBean: GetAppTopsVO.MoodsBean): Flow<HomeInteraction> = flow {
        emitAll(moodClickFlow(moodsBean))
    }

    override fun onMoodLongClick(moodsBean: GetAppTopsVO.MoodsBean) {
        homeRepository.play(moodsBean)
    }

    override fun onPlaylistClick(playlistVO: PlaylistVO): Flow<HomeInteraction> = flow {
        emitAll(playlistClickFlow(playlistVO))
    }

    /**
     * A long click on a playlist starts playback through playPlaylist, which plays via the
     * repository.
     */
    override fun onPlaylistLongClick(playlist: PlaylistVO): Unit = playPlaylist(playlist)

    override fun onRadioClick(topRadios: TopRadios) {
        homeRepository.play(topRadios)
    }

    override fun onRecentArtistItemLongClick(
        isOffline: Boolean,
        entityInfo: EntityInfo,
    ): Flow<HomeInteraction> = flow {
        emitAll(recentArtistItemLongClickFlow(entityInfo, isOffline))
    }

    override fun onRecentItemClick(
        entityInfo: EntityInfo,
        isOffline: Boolean,
    ): Flow<HomeInteraction> = flow {
        emitAll(recentItemClickFlow(entityInfo, isOffline))
    }

    override fun onRecentItemLongClick(
        entityInfo: EntityInfo,
        isOffline: Boolean,
    ): Flow<HomeInteraction> = flow {
        // These flows call helpers inside the flow block, and those helpers decide what the flow
        // emits.
        recentItemLongClick(entityInfo, this@HomeUseCaseImpl, isOffline)
    }

    override fun onRecommendedArtistClick(
        artistId: String,
        isOffline: Boolean,
    ): Flow<HomeInteraction> = flow {
        // Emits exactly one navigation, to the offline or online artist screen depending on
        // isOffline.
        emit(getArtistInteraction(artistId, isOffline))
    }

    override fun onRecommendedPlaylistsClick(
        playlist: PlaylistVO,
    ): Flow<HomeInteraction> = flow {
        recommendedPlaylistsClick(playlist)
    }

    override fun onRecommendedPlaylistsLongClick(playlist: PlaylistVO) {
        homeRepository.play(playlist)
    }

    override fun onReleaseClick(releasesBean: GetAppTopsVO.ReleasesBean): Flow<HomeInteraction> =
        flow {
            releaseClick(releasesBean)
        }

    override fun onReleaseLongClick(releasesBean: GetAppTopsVO.ReleasesBean) {
        homeRepository.play(releasesBean)
    }

    override fun onSingleClick(singlesBean: GetAppTopsVO.SinglesBean): Flow<HomeInteraction> = flow {
        singleClick(singlesBean)
    }

    override fun onSkipTutorialClick(context: Context) {
        val user = User.loadSharedPreference(context)
        persistentDataDiskUseCase.saveUserIDTutorialDialog(user.userId)
        validateAlertToShow(context)
    }

    override fun onTopPlaylistClick(playlist: PlaylistVO): Flow<HomeInteraction> = flow {
        topPlaylistClick(playlist)
    }

    override fun onTopPlaylistLongClick(playlist: PlaylistVO) {
        homeRepository.play(playlist)
    }

    override fun onTopPodcastClick(podcast: Podcast): Flow<HomeInteraction> = flow {
        topPodcastClick(podcast)
    }

    /**
     * Preview users who may play the first track for free get playback with the flag set to true.
     * Other preview users get playback with false only when the top-tracks playlist is not already
     * playing. Non-preview users always get playback with false. canPlayFirstFree is queried even
     * when it does not affect the outcome.
     */
    override fun onTrackClick(track: TrackVO, tracks: List<TrackVO>, position: Int) {
        val isSubscriptionPreview = homeRepository.isSubscriptionPreview()
        val canPlayFirstFree = homeRepository.canPlayFirstFree(track.phonogramId, true)
        if (isSubscriptionPreview && canPlayFirstFree) {
            homeRepository.playTopTracks(tracks, position, true)
        } else if (!isSubscriptionPreview || !isAlreadyPlayingTopTracks()) {
            homeRepository.playTopTracks(tracks, position, false)
        }
    }

    /**
     * The provision pack error record is cleared only when the stored error equals
     * SUBSCRIPTION_ALREADY_EXIST. Genre and country are then passed to the repository.
     */
    override fun onViewCreated(context: Context, genre: GenreItem?, country: StoreUrl?) {
        if (hasToShowProvisionalPackError()) clearPackError()
        homeRepository.sendValues(genre, country)
    }

    /**
     * This overload plays the whole singles list starting at position, rather than delegating to a
     * click flow.
     */
    override fun onSingleClick(singlesBean: GetAppTopsVO.SinglesBean, singlesBeans: List<GetAppTopsVO.SinglesBean>, position: Int) {
        homeRepository.playSingles(singlesBeans, position)
    }

    /**
     * Emits nothing unless the element has a target and the addons config exists and is enabled. A
     * service key equal to the target, ignoring case, opens that addon's home and return@flow ends
     * the flow, so the list screen is not emitted as well. With no match, the addon list screen
     * opens. A null service map makes requireNonNull throw.
     */
    override fun onViewMoreRecommendationAddonClickListener(
        homeElement: HomeElement,
    ): Flow<HomeInteraction> = flow {
        val addonsConfig = apaMetaDataRepository.addonsConfig
        if (homeElement.target != null && addonsConfig != null && addonsConfig.getEnabled()) {
            val mapService = addonsConfig.getMapService()
            val set = Objects.requireNonNull(mapService)!!.entries
            run {
                for (entry in set) {
                    val addOn = entry.key
                    if (addOn.equals(homeElement.target, ignoreCase = true)) {
                        val dto = Bundle().apply {
                            putString(ADDON_ID, addOn)
                        }
                        emit(HomeInteraction.NavigateTo(RootNavigation.ADDON_HOME, dto))
                        return@flow
                    }
                }
            }
            emit(HomeInteraction.NavigateTo(RootNavigation.ADDON_LIST_HOME, Bundle()))
        }
    }

    override fun playPlaylist(playlist: PlaylistVO) {
        homeRepository.play(playlist)
    }

    /**
     * Emits one Status. Success(true) when the fetch for the repository country succeeds, Error
     * with an empty message when it returns false, and Error with the exception message when it
     * throws. A null message becomes the text "null" through toString.
     */
    override fun requestApa(
        context: Context,
        callback: GenericCallback<String>,
        errorCallback: ErrorCallback,
    ): Flow<Status<Boolean>> = flow {
        try {
            val success = apaMetaDataRepository.fetchApa(context, homeRepository.getCountry())
            if (success) {
                emit(Status.Success(true))
            } else {
                emit(Status.Error(""))
            }
        } catch (ex: Throwable) {
            emit(Status.Error(ex.message.toString()))
        }
    }

    /**
     * Throttled by a persisted expiry time. After each request a new expiry is saved, so repeat
     * calls before that moment do nothing.
     */
    override fun requestRecentlyListened() {
        if (haveToMakeRequestRecently()) {
            val userId = homeRepository.getId()
            recentlyPlayedUseCase.requestAllRecentlyPlayed(userId)
            saveNewRecentlyTimestamp()
        }
    }

    override fun updateLoginMethod(userType: String) {
        homeRepository.updateLoginMethod(userType)
    }

    /**
     * flowOf takes an already computed value, so the alert is evaluated when validateAlert is
     * called, not when the flow is collected.
     */
    override fun validateAlert(context: Context): Flow<HomeAlertType?> = flowOf(
        validateAlertToShow(context)
    )

    /**
     * The first use case whose isValid returns true wins, checked in this order, and null means no
     * alert. For example, when both the PIN code and subscription checks pass, only the PIN code
     * alert is returned.
     */
    override fun validateAlertToShow(context: Context): HomeAlertType? {
        return when {
            dialogUCs.showPinCodeUseCase.isValid(context) -> HomeAlertType.PinCode(
                dialogUCs.showPinCodeUseCase.initializeTexts(context)
            )
            dialogUCs.showPinCodeSubscriptionUseCase.isValid(context) ->
                HomeAlertType.PinCodeSubscription(dialogUCs.showPinCodeSubscriptionUseCase.initializeTexts(context))
            dialogUCs.showMsisdnUseCase.isValid(context) ->
                HomeAlertType.Msisdn(dialogUCs.showMsisdnUseCase.initializeTexts(context))
            dialogUCs.showFreeAccountUseCase.isValid(context) ->
                HomeAlertType.FreeAccount(dialogUCs.showFreeAccountUseCase.initializeTexts(context))
            dialogUCs.showPremiumAccountUseCase.isValid(context) ->
                HomeAlertType.PremiumAccount(dialogUCs.showPremiumAccountUseCase.initializeTexts(context))
            // The header-enrichment result dialog is disabled through its builder before its texts
            // are read. Once chosen, it is off for later evaluations until updateMergeAccount
            // enables it again.
            dialogUCs.showHeaderEnrichmentResultUseCase.getInstance().isValid(context) -> {
                dialogUCs.showHeaderEnrichmentResultUseCase
                    .disable()
                    .build()
                HomeAlertType.HeaderEnrichmentResult(dialogUCs.showHeaderEnrichmentResultUseCase
                    .getInstance()
                    .initializeTexts(context)
                )
            }
            dialogUCs.showHeaderEnrichmentMergeUseCase.isValid(context) ->
                HomeAlertType.HeaderEnrichmentMerge(dialogUCs.showHeaderEnrichmentMergeUseCase.initializeTexts(context))
            dialogUCs.showBackgroundRestrictedUseCase.isValid(context) ->
                HomeAlertType.BackgroundRestricted(dialogUCs.showBackgroundRestrictedUseCase.initializeTexts(context))
            dialogUCs.showSubscriptionUseCase.isValid(context) ->
                HomeAlertType.Subscription(dialogUCs.showSubscriptionUseCase.initializeTexts(context))
            dialogUCs.showRateUsUseCase.isValid(context) ->
                HomeAlertType.RateUs()
            else -> null
        }
    }

    /**
     * Skips alert evaluation entirely when the repository says dialogs should not show. As with
     * validateAlert, the evaluation happens at call time.
     */
    override fun validateInitialAlert(context: Context): Flow<HomeAlertType?> {
        return if (homeRepository.hasToShowDialogs()) {
            flowOf(validateAlertToShow(context))
        } else {
            flowOf(null)
        }
    }

    /**
     * The widget lists are refreshed only on the native home. The player service login command is
     * sent in every case.
     */
    override fun updateWidget(appTops: GetAppTopsVO) {
        if (hasToUpdateWidget()) {
            homeRepository.updateWidgetPlaylist(appTops.topPlaylists)
            homeRepository.updateWidgetSingle(appTops.singles)
            homeRepository.updateWidgetAlbum(appTops.releases)
        }
        MusicPlayerServiceCommands.userLogin(MyApplication.getAppContext())
    }

    override fun cancelAllPendingRequests() {
        loginDataUseCase.cancelPendingRequests()
        homeRepository.cancelAllPendingRequests()
    }

    override fun getHomeType(): Int = homeRepository.getHomeType()

    override fun homeCancelPending() {
        homeRepository.cancelPendingRequests()
    }

    override fun isAutoPlaylistConfig(): Boolean {
        return apaMetaDataRepository.autoPlaylistConfig.isEnabled
    }

    /**
     * Re-enables the merge-result dialog configuration, then tells the UI to refresh.
     */
    override fun retryUpdateMergeAccount(): Flow<HeaderEnrichmentStatus> = flow {
        updateMergeAccount()
        emit(HeaderEnrichmentStatus.RefreshUI)
    }

    /**
     * Emits Loading first, then waits for the session update. On success the login and plan-info
     * cache keys are cleared before Success is emitted. On failure Retry carries error dialog
     * texts and a retry action that does nothing.
     */
    override fun upgradeSubscription(): Flow<ProvisionStatus> = flow {
        emit(ProvisionStatus.Loading)
        if (saveUserSession()) {
            removeLoginKey()
            removeNewPlanInfoKey()
            emit(ProvisionStatus.Success)
        } else {
            val texts = errorDialogUseCase.initializeTexts()
            emit(ProvisionStatus.Retry(texts, {}))
        }
    }

    /**
     * Builds a RetryDialog for a top-playlists failure, logging the cause first.
     */
    override fun setPlaylistToPlay(
        retryAction: () -> Unit,
    ): Flow<HomeInteraction> = flow {
        fun getErrorInteraction(cause: Throwable): HomeInteraction {
            GeneralLog.logException(AlertGenericException("ALERT_CUSTOM", cause))
            val texts = errorDialogUseCase.initializeTexts()
            return HomeInteraction.RetryDialog(texts, retryAction)
        }

        // The saved choice is removed right after it is read, so each saved value triggers
        // playback at most once.
        var setProperty = userDataPersistentUseCase.savedPlaylistId()
        userDataPersistentUseCase.removePlaylistId()
        // Value 1 plays the first recommended playlist inside the repository callback and emits
        // nothing. Value 2 plays the first top playlist and then emits None, or a RetryDialog on
        // failure. Any other value emits nothing.
        if (setProperty == 1) {
            homeRepository.requestRecommendedPlaylistsToPlay {
                if (it.isValidList()) {
                    playPlaylist(it[0])
                }
            }
        } else {
            if (setProperty == 2) {
                try {
                    homeRepository.getTopPlaylists()?.let {
                        if (it.isValidList()) {
                            playPlaylist(it[0])
                        }
                    }
                } catch (e: Throwable) {
                    emit(getErrorInteraction(e))
                    return@flow
                }
                emit(HomeInteraction.None)
            }
        }
    }

    /**
     * A fresh BooleanRef is created per call and shared with the callback together with the
     * continuation.
     */
    override suspend fun getRecommendedPlaylists(): List<PlaylistVO> =
        suspendCoroutine { continuation ->
            val hasAlreadyContinue = Ref.BooleanRef()
            homeRepository.requestRecommendedPlaylists(RecommendedPlaylistsCallback(hasAlreadyContinue, continuation))
        }

    override suspend fun getTopDjs(): List<DJ> = suspendCoroutine { continuation ->
        homeRepository.requestTopDjs(TopDjsCallback(continuation))
    }

    /**
     * Requests a single group using the configured top podcast id, or an empty id when there is no
     * podcast config. The whole response is cached, and the first group's podcasts are returned,
     * which assumes at least one group comes back. An empty list resumes with
     * IllegalArgumentException.
     */
    override suspend fun getTopPodcasts(context: Context): List<Podcast> = suspendCoroutine { continuation ->
        val podcastIds = listOf(getTopPodcastId())
        podcastUseCase.requestPodcastGroupByIds(
            context,
            podcastIds,
            object : GenericCallback<MutableList<GroupPodCast>> {
                override fun onSuccess(groupPodCast: MutableList<GroupPodCast>) {
                    homeRepository.saveCachePodcast(groupPodCast)
                    val podcasts = groupPodCast[0].podcasts
                    if (podcasts.isValidList()) {
                        continuation.resume(podcasts)
                    } else {
                        continuation.resumeWithException(IllegalArgumentException(NO_DATA_RETRIEVED))
                    }
                }
            },
            TopPodcastsErrorCallback(continuation))
    }

    override suspend fun getTopRadios(): List<TopRadios> = suspendCoroutine { continuation ->
        homeRepository.requestTopRadios(
            object : GenericCallback<List<TopRadios>> {
                // The widget is updated before the emptiness check, so on the native home it
                // receives the radio list even when that list is empty.
                override fun onSuccess(radios: List<TopRadios>) {
                    if (hasToUpdateWidget()) {
                        homeRepository.updateWidgetRadio(radios)
                    }
                    if (radios.isValidList()) {
                        continuation.resume(radios)
                    } else {
                        continuation.resumeWithException(IllegalArgumentException(NO_DATA_RETRIEVED))
                    }
                }
            },
            TopRadiosErrorCallback(continuation)
        )
    }

    /**
     * Drops the recently-played timestamp together with the per-user caches for recent items, user
     * playlists and following, then the repository's own cache.
     */
    internal fun clearCacheHESuccess() {
        userDataPersistentUseCase.removeRecentlyTimestamp()
        recentlyPlayedUseCase.clearCache(homeRepository.getId())
        userPlaylistUseCase.clearCacheUserPlaylists()
        followingUseCase.clearCache(homeRepository.getId())
        homeRepository.clearCacheHESuccess()
    }

    private fun clearPackError() {
        provisionPackErrorUseCase.clearProvisionPackErrorRecord()
    }

    /**
     * Also used by other parts of the package, such as onRecommendedArtistClick, to build artist
     * navigation.
     */
    internal fun getArtistInteraction(artistId: String?, isOffline: Boolean): HomeInteraction {
        val bundle = Bundle().apply {
            putString(ARTIST_ID_ARG, artistId)
        }
        return HomeInteraction.NavigateTo(
            if (isOffline) RootNavigation.ARTIST_DETAIL_OFFLINE
            else RootNavigation.ARTIST_DETAIL,
            bundle
        )
    }

    private fun getHomeConfig(): HomeConfig = apaMetaDataRepository.homeConfig

    private fun getMessageError() = apaMetaDataRepository.getApaText("msg_error_net")

    private fun getTopPodcastId(): String {
        val config = apaMetaDataRepository.podcastConfig
        return config?.topPodcastId ?: ""
    }

    /**
     * Opens My Music at a given tab. Menu codes 23, 24 and 25 map to positions 0, 1 and 2.
     */
    private fun handleHomeInteractionItemsByCode(programPage: Int) =
        HomeInteraction.NavigateTo(
            RootNavigation.MY_MUSIC,
            Bundle().apply { putInt(POSITION_ARG, programPage) }
        )

    private fun hasToShowProvisionalPackError(): Boolean {
        return SUBSCRIPTION_ALREADY_EXIST == provisionPackErrorUseCase.getProvisionPackError()
    }

    private fun hasToUpdateWidget(): Boolean {
        return homeRepository.isNativeHome()
    }

    /**
     * A stored 0 means no expiry was ever saved, so a request is due. Otherwise a request is due
     * once the current time is past the saved expiry.
     */
    private fun haveToMakeRequestRecently(): Boolean {
        val timestamp = userDataPersistentUseCase.getRecentlyTimestamp()
        return if (timestamp == 0L) {
            true
        } else {
            val now = Calendar.getInstance()
            val saveTime = Calendar.getInstance().apply {
                timeInMillis = timestamp
            }
            now.after(saveTime)
        }
    }

    private fun isAlreadyPlayingTopTracks(): Boolean {
        val playlist = PlayerMusicManager.getInstance().playlist
        // 79 is the playlist type of the top tracks
        return playlist != null && playlist.playlistType == 79
    }

    /**
     * Logs an AlertGenericException whose cause may be null. It then emits the tops obtained so
     * far, possibly null, paired with a retry dialog that runs retryAction.
     */
    private suspend fun FlowCollector<Pair<GetAppTopsVO?, HomeInteraction>>.onRequestAppTopsException(
        retryAction: () -> Unit,
        appTops: GetAppTopsVO?,
        cause: Throwable?,
    ) {
        GeneralLog.logException(
            AlertGenericException(
                "ALERT_CUSTOM", cause
            )
        )
        val texts = errorDialogUseCase.initializeTexts()
        emit(appTops to HomeInteraction.RetryDialog(
            texts,
            retryAction
        ))
    }

    /**
     * "format_one_value" fills the APA text's placeholder with the home user name. Without a valid
     * name it formats with an empty string and removes every comma in the text, so "Hi, %s"
     * becomes "Hi ". "banner" resolves to an empty string, and any other subtype returns the APA
     * text for key.
     */
    private fun parseTextBySubType(subType: String, key: String): String {
        var s = ""
        if ("format_one_value" == subType) {
            val userName: String = UserNameUtil.userNameSectionHome
            val beginWithApaTxt = apaMetaDataRepository.getApaText(key)
            if (userName.isValidString()) s = String.format(beginWithApaTxt, userName)
            else s = String.format(beginWithApaTxt, "").replace(",", "")
        } else {
            if ("banner" != subType) s = apaMetaDataRepository.getApaText(key)
        }
        return s
    }

    /**
     * Scans the APA radios JSON array and matches each entry's integer radioId as text against id.
     * There is no break, so the last match wins. With no match the navigation carries a null
     * bundle. Malformed JSON or a missing field throws JSONException.
     */
    internal fun radioGenreFromApa(id: String): HomeInteraction {
        var bundle: Bundle? = null
        val jArray = JSONArray(apaMetaDataRepository.radios)
        for (i in 0 until jArray.length()) {
            val jsonObject = jArray.getJSONObject(i)
            if (jsonObject.getInt(RADIO_ID_ARG).toString() == id) {
                bundle = Bundle().apply {
                    putString(GENRE_URL_STREAMING_ARG, jsonObject.getString(SRC_API_KEY))
                    putString(GENRE_RADIO_NAME_ARG, jsonObject.getString(RADIO_NAME_LABEL))
                    putString(GENRE_RADIO_N_ARG, jsonObject.getString(RADIO_NAME))
                }
            }
        }
        return HomeInteraction.NavigateTo(RootNavigation.RADIO_GENRE_DETAIL, bundle)
    }

    /**
     * Maps a menu code to an interaction. Codes 5 and 21 both open search. Code 2 sends analytics
     * only when online. Code 15 sends preview users to the upsell instead of plan info. Code 19
     * toggles the manual online/offline mode and returns None. An unknown code is logged and also
     * returns None.
     */
    internal fun redirectMenuItem(
        menuGoTo: Int,
        offline: Boolean,
        activity: Activity,
    ): HomeInteraction {
        return when (menuGoTo) {
            1 -> HomeInteraction.NavigateTo(
                RootNavigation.HOME, Bundle()
            )
            2 -> {
                if (!offline) {
                    sendAnalyticMenuItem(menuGoTo)
                }
                HomeInteraction.NavigateTo(RootNavigation.MY_MUSIC, Bundle())
            }
            3 -> {
                sendAnalyticMenuItem(menuGoTo)
                HomeInteraction.NavigateTo(RootNavigation.RADIO, Bundle())
            }
            4 -> {
                sendAnalyticMenuItem(menuGoTo)
                HomeInteraction.NavigateTo(RootNavigation.PLAYLIST_LIST, Bundle())
            }
            5, 21 -> HomeInteraction.NavigateTo(
                RootNavigation.SEARCH, Bundle()
            )
            6 -> HomeInteraction.NavigateTo(
                RootNavigation.HOME_GENRES, Bundle()
            )
            7 -> HomeInteraction.NavigateTo(
                RootNavigation.TOP_PLAYLISTS, Bundle()
            )
            8 -> HomeInteraction.NavigateTo(
                RootNavigation.TIME_MACHINE, Bundle()
            )
            9 -> HomeInteraction.NavigateTo(
                RootNavigation.COUNTRY, Bundle()
            )
            10 -> HomeInteraction.NavigateTo(
                RootNavigation.DJ_PROFILES, Bundle()
            )
            11 -> HomeInteraction.NavigateTo(
                RootNavigation.VIP_ZONE, Bundle()
            )
            13 -> {
                sendAnalyticMenuItem(menuGoTo)
                // Starts the profile menu with request code 1000, so its result comes back through
                // the activity-result path.
                HomeInteraction.StartForActivityResult(
                    ProfileMenuActivity::class.java,
                    1000
                )
            }
            15 -> {
                sendAnalyticMenuItem(menuGoTo)
                if (mySubscription.isPreview) HomeInteraction.RedirectToUpsell else HomeInteraction.NavigateTo(
                    RootNavigation.PLANS_INFO, Bundle()
                )
            }
            17 -> {
                sendAnalyticMenuItem(menuGoTo)
                HomeInteraction.NavigateTo(RootNavigation.SETTINGS, Bundle())
            }
            18 -> {
                sendAnalyticMenuItem(menuGoTo)
                HomeInteraction.NavigateTo(RootNavigation.HELP, Bundle())
            }
            19 -> {
                if (offline) {
                    Connectivity.goManualOnline(activity)
                } else {
                    Connectivity.goManualOffline(activity)
                }
                HomeInteraction.None
            }
            22 -> HomeInteraction.NavigateTo(
                RootNavigation.EVENTS, Bundle()
            )
            23 -> handleHomeInteractionItemsByCode(0)
            24 -> handleHomeInteractionItemsByCode(1)
            25 -> handleHomeInteractionItemsByCode(2)
            27 -> HomeInteraction.NavigateTo(
                RootNavigation.MOODS, Bundle()
            )
            46 -> HomeInteraction.RedirectToUpsell
            47 -> HomeInteraction.NavigateTo(
                RootNavigation.GENRE_PODCAST, Bundle().apply {
                    putBoolean(CACHE_GENRE_PODCASTS_ARG, true)
                }
            )
            49 -> HomeInteraction.NavigateTo(
                RootNavigation.TOP_PODCAST, Bundle().apply {
                    putBoolean(CACHE_TOP_PODCAST_ARG, true)
                }
            )
            50 -> HomeInteraction.NavigateTo(
                RootNavigation.PODCAST, Bundle().apply {
                    putBoolean(CACHE_PODCAST_HOME_ARG, true)
                }
            )
            51 -> HomeInteraction.NavigateTo(
                RootNavigation.PODCAST_DETAIL, Bundle().apply {
                    putBoolean(CACHE_P_SORT_ARG, true)
                }
            )
            59 -> HomeInteraction.NavigateTo(
                RootNavigation.GENRE_PLAYLISTS, Bundle()
            )
            else -> {
                GeneralLog.logException(Exception("menu go to: $menuGoTo not found"))
                HomeInteraction.None
            }
        }
    }

    /**
     * Passes the ads config for the current user along with the request. The two callback objects
     * share the continuation.
     */
    private suspend fun requestAppTops(): GetAppTopsVO? =
        suspendCoroutine { continuation ->
            val user = UserUtils.getUser()
            homeRepository.requestAppTops(
                apaMetaDataRepository.getAdsConfig(user),
                AppTopsCallback<GetAppTopsVO>(continuation),
                AppTopsErrorCallback(continuation)
            )
        }

    private fun removeLoginKey() {
        memCacheUseCase.addMemCache(KeysOnboarding.LOGIN_REGISTER_CACHE_KEY, false)
    }

    private fun removeNewPlanInfoKey() {
        if (!Util.isEmpty(memCacheUseCase.getMemCache(NewPlanInfoPresenter.KEY_MODIFY_PLAN))) {
            memCacheUseCase.deleteFromCache(NewPlanInfoPresenter.KEY_MODIFY_PLAN)
        }
    }

    private fun requestAddonsRecommendationsOnline(
        filterId: String,
        successCallback: GenericCallback<List<AddonContentGroupVO>>,
        errorCallback: ErrorCallback,
    ) {
        // The response is cached under filterId before the caller's success callback runs, so
        // getAddonsCache can find it afterwards.
        addonUseCase.requestAddonContentById(
            filterId,
            { addonContentGroupVOS ->
                homeRepository.saveCacheAddonsRecommendations(addonContentGroupVOS as List<AddonContentGroupVO>, filterId)
                successCallback.onSuccess(addonContentGroupVOS)
            },
            { error ->
                errorCallback.onError(error)
            }
        )
    }

    private suspend fun requestEventDetail(
        event: Event,
    ): EventDetail = suspendCoroutine { continuation ->
        homeRepository.requestEventDetail(
            event,
            RequestEventDetailSuccessCallback<EventDetail>(continuation),
            RequestEventDetailErrorCallback(continuation)
        )
    }

    internal suspend fun requestRadio(
        id: String,
    ): Radio = suspendCoroutine { continuation ->
        homeRepository.requestRadio(
            id,
            RequestRadioSuccessCallback<Radio>(continuation),
            RequestRadioErrorCallback(continuation)
        )
    }

    /**
     * Stores an expiry instant, not the time of the request. For example, a configured 300 seconds
     * at 10:00:00 saves 10:05:00, and haveToMakeRequestRecently returns false until then.
     */
    private fun saveNewRecentlyTimestamp() {
        val saveTime = apaMetaDataRepository.recentlyListenedConfig.getTimeLocal()
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.SECOND, saveTime)
        userDataPersistentUseCase.saveRecentlyTimestamp(calendar.timeInMillis)
    }

    /**
     * Suspends until the subscription update reports success or failure through the two callback
     * objects, which share this continuation.
     */
    internal suspend fun saveUserSession(): Boolean = suspendCoroutine { continuation ->
        loginDataUseCase.updateUserSubscription(
            false,
            SaveUserSessionSuccessCallback<User>(continuation),
            SaveUserSessionErrorCallback(continuation)
        )
    }

    /**
     * Only codes 2 and 3 produce a click_menu event; any other code passed in sends nothing.
     */
    private fun sendAnalyticMenuItem(menuGoTo: Int) {
        when (menuGoTo) {
            2 -> {
                val bundle2 = Bundle()
                bundle2.putString("id_section", "id_seccion_mi_musica")
                firebaseEngagementUseCase.sendEventWithBundle(
                    "click_menu",
                    bundle2
                )
            }
            3 -> {
                val bundle3 = Bundle()
                bundle3.putString("id_section", "id_seccion_radio")
                firebaseEngagementUseCase.sendEventWithBundle(
                    "click_menu",
                    bundle3
                )
            }
        }
    }

    /**
     * Configures the header-enrichment result dialog with type 2 and enables it, so the next
     * validateAlertToShow can select it.
     */
    internal fun updateMergeAccount() {
        dialogUCs.showHeaderEnrichmentResultUseCase
            .type(2)
            .enable()
            .build()
    }

    /**
     * Both callbacks only log, so a failed cache load leaves the expired cache as it was and
     * raises nothing to the caller.
     */
    private fun updateUserInteraction() {
        if (userInteractionsUseCase.isCacheExpired()) {
            GeneralLog.d(TAG, "Loading favorite cache")
            userInteractionsUseCase.loadCache(
                { model: HasUserInteractionsModel? ->
                    GeneralLog.d(
                        TAG,
                        "Favorite cache loaded"
                    )
                },
                { throwable: Throwable ->
                    GeneralLog.e(
                        TAG,
                        "Could not retrieve favorite cache",
                        throwable
                    )
                }
            )
        }
    }

    /**
     * Bundle argument names and cache keys. The public ones can be read outside this class.
     */
    companion object {

        private val TAG = HomeUseCaseImpl::class.java.simpleName

        // Arguments
        const val ID_PROFILE_ARG = "idPerfil"
        private const val NODE_DETAILS_ARG = "nodeDetails"
        /**
         * Cleared together with DIALOG_SUBSCRIPTION when the subscribe dialog is accepted.
         */
        const val DIALOG_PROVISION = "provisionKey"
        private const val DIALOG_SUBSCRIPTION = "dialog_subscription"
        private const val SECTION_USER = "USER"
        private const val PLAY_LIST_ID_ARG = "plId"
        private const val OWNER_ARG = "owner"
        private const val USER_ID_ARG = "user_id"
        private const val NAME_ARG = "name"
        private const val EVENT_KEY = "EVENT_KEY"
        const val ALBUM_ID_ARG = "albumId"
        const val ARTIST_ID_ARG = "artistId"
        private const val ADDON_ID_ARG = "addonId"
        private const val ADDONS_RECOMMENDATIONS_ARG = "addonsRecommendations"
        private const val TYPE_ARG = "type"
        private const val IS_DJ_ARG = "isDJ"
        private const val POSITION_ARG = "position"
        private const val RADIO_ID_ARG = "radioId"
        private const val GENRE_URL_STREAMING_ARG = "GENRE_URL_STREAMING"
        private const val GENRE_RADIO_NAME_ARG = "GENRE_RADIO_NAME"
        private const val GENRE_RADIO_N_ARG = "GENRE_RADIO_N"
        private const val DJ_URL_IMAGE_ARG = "djURLImage"
        private const val BUNDLE_GENRE_ARG = "home_genre"
        private const val CACHE_TOP_PODCAST_ARG = "cacheTopPodcast"
        private const val CACHE_PODCAST_HOME_ARG = "cachePodcastHome"
        private const val CACHE_P_SORT_ARG = "cachePSort"
        private const val CACHE_GENRE_PODCASTS_ARG = "cacheGenrePodcast"
        private const val ADDON_ID = "addonId"
        private const val RADIO_NAME = "radioName"
        private const val RADIO_NAME_LABEL = "radioNameLabel"
        private const val SRC_API_KEY = "srcAPI"
        private const val NETWORK_ERROR_KEY = "alert_verify_connection"
        private const val RADIO_ERROR_TEXT_KEY = "radio_erro_not_found"
        /**
         * Message of the IllegalArgumentException raised when top podcasts or radios come back
         * empty.
         */
        private const val NO_DATA_RETRIEVED = "the data is empty"
        /**
         * Compared with the stored provision pack error in hasToShowProvisionalPackError; only
         * this value causes the record to be cleared.
         */
        private const val SUBSCRIPTION_ALREADY_EXIST = "SUBSCRIPTION_ALREADY_EXIST"
    }
}
