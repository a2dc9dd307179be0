/*
 * Declares what the home view model can ask of its use case: loading content, choosing alerts, and
 * handling taps on home items. Loaders are mostly suspend functions that return nullable lists,
 * and some have a synchronous cache variant beside them. Tap handlers return a Flow of nullable
 * HomeInteraction for the view model to collect, while the matching long-click handlers return
 * nothing. Alerts, account merge and subscription upgrade also report through flows.
 */
package com.fenrofen.domain.usecase.home.new_home

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.alrarix.databasemanager.recently_played.EntityInfo
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.AbstractAddonContentGroup
import com.alrarix.models.AddonContentGroupVO
import com.alrarix.models.AddonsConfigService
import com.alrarix.models.DJ
import com.alrarix.models.GetAppTopsVO
import com.alrarix.models.HomeElement
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Podcast
import com.alrarix.models.StoreUrl
import com.alrarix.models.TopRadios
import com.alrarix.models.TrackVO
import com.fenrofen.domain.usecase.home.new_home.alert.HomeAlertType
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.genre.GenreItem
import com.fenrofen.entity.home.new_home.alert.HeaderEnrichmentStatus
import com.fenrofen.entity.home.new_home.alert.HomeInteraction
import com.fenrofen.entity.home.new_home.alert.ProvisionStatus
import com.draralor.imk.model.Event

import java.util.ArrayList

import kotlinx.coroutines.flow.Flow

/***
 * This interface is for notify the viewModel
 */
interface HomeUseCase {

    /**
     * genre and country are both nullable, so the home can be created without either of them.
     */
    fun onViewCreated(context: Context, genre: GenreItem?, country: StoreUrl?)

    /**
     * One of three alert entry points. This one emits through a Flow, validateAlertToShow returns
     * its result directly, and validateAlert also emits through a Flow.
     */
    fun validateInitialAlert(context: Context): Flow<HomeAlertType?>

    fun setAddonsRecommendations(element: HomeElement)

    fun removePincodeKey()

    /**
     * This is a suspend function, so it must be called from a coroutine. The nullable return lets
     * a caller tell a null result apart from an empty list.
     */
    suspend fun getTopRadios(): List<TopRadios>?

    suspend fun getTopDjs(): List<DJ>?

    suspend fun getTopPodcasts(context: Context): List<Podcast>?

    fun getTopPodcastsCache(): List<Podcast>?

    suspend fun getRecommendedPlaylists(): List<PlaylistVO>?

    suspend fun getArtistImageUrls(limit: IntRange): List<String>

    /**
     * Two separate cancel methods exist, and this contract does not say whether one includes the
     * other.
     */
    fun cancelAllPendingRequests()

    fun homeCancelPending()

    fun isFromGenre(): Boolean

    suspend fun getGenreButtons(): List<GenreItem>

    fun isProvisionAlert(): Boolean

    fun upgradeSubscription(): Flow<ProvisionStatus?>

    fun updateWidget(appTops: GetAppTopsVO)

    fun clickAnalyticsAddon(nodeId: String)

    /**
     * This suspend loader may return null, whereas getAddonsCache returns a non-null list without
     * suspending.
     */
    suspend fun getAddons(homeElements: List<HomeElement>): List<AddonContentGroupVO>?

    fun getAddonsCache(homeElements: List<HomeElement>): List<AddonContentGroupVO>

    /**
     * The result is nullable, so callers must handle a provider code that yields no configuration.
     */
    fun getAddonConfigService(provedorCode: String): AddonsConfigService?

    fun getCategory(): String

    /**
     * Maps a list of keys to a list of display names.
     */
    fun getButtonsGroupName(keys: List<String>): List<String>

    fun hasToShowTutorialDialog(context: Context): Boolean
    fun validateAlertToShow(context: Context): HomeAlertType?

    fun onAcceptPinCodeClick()

    fun onAcceptSubscribeDialog(context: Context)

    fun onAcceptTypeAccountClick(context: Context)

    fun hasOnBoarding(): Boolean

    fun isSubscriptionPreview(): Boolean

    fun getHeaderUserName(): String

    fun hasToShowBackNavigation(): Boolean

    fun getTitleName(): String

    fun isAutoPlaylistConfig(): Boolean

    fun getAdUnitId(screenName: String): String?

    fun getHomeElements(): List<HomeElement>

    /**
     * The element is given as an Int and is checked against the list passed in, not against any
     * stored state.
     */
    fun hasElement(element: Int, elements: List<HomeElement>): Boolean

    fun getHomeType(): Int

    fun hasToShowTitle(): Boolean

    /**
     * Takes the result code and the Intent of an activity result; data may be null.
     */
    fun onEvaluateMergeHeaderEnrichment(resultCode: Int, data: Intent?): Flow<HeaderEnrichmentStatus>

    fun updateLoginMethod(userType: String)

    /**
     * Emits the same HeaderEnrichmentStatus type as onEvaluateMergeHeaderEnrichment, so one
     * collector can handle both the first attempt and a retry.
     */
    fun retryUpdateMergeAccount():  Flow<HeaderEnrichmentStatus>

    /**
     * retryAction is a lambda the implementation can call to repeat the request. Both parts of the
     * emitted Pair are nullable.
     */
    fun getAppTops(retryAction: () -> Unit): Flow<Pair<GetAppTopsVO?, HomeInteraction?>>

    fun onPlaylistClick(playlistVO: PlaylistVO): Flow<HomeInteraction?>

    fun onPlaylistLongClick(playlist: PlaylistVO)

    fun onRecentItemClick(entityInfo: EntityInfo, isOffline: Boolean): Flow<HomeInteraction?>

    fun onRecentItemLongClick(entityInfo: EntityInfo, isOffline: Boolean): Flow<HomeInteraction?>

    fun onRecommendedArtistClick(artistId: String, isOffline: Boolean): Flow<HomeInteraction?>

    fun onRecentArtistItemLongClick(isOffline: Boolean, entityInfo: EntityInfo): Flow<HomeInteraction?>

    fun onBannerClick(banner: GetAppTopsVO.BannersBean, isOffline: Boolean): Flow<HomeInteraction?>

    fun onBannerLongClick(bannersBean: GetAppTopsVO.BannersBean)

    /**
     * Like getAppTops, this takes a retryAction lambda for repeating the work.
     */
    fun setPlaylistToPlay(retryAction: () -> Unit): Flow<HomeInteraction?>

    fun playPlaylist(playlist: PlaylistVO)

    /**
     * Unlike onEvaluateMergeHeaderEnrichment, this receives only the nullable Intent and no result
     * code.
     */
    fun onActivityResult(intent: Intent?): Flow<HomeInteraction?>

    fun onDjClick(dj: DJ): Flow<HomeInteraction?>

    fun onHighlightClick(listBean: GetAppTopsVO.HighlightsBean.HighlightsType): Flow<HomeInteraction?>

    fun onHighlightLongClick(listBean: GetAppTopsVO.HighlightsBean.HighlightsType)

    fun onRadioClick(topRadios: TopRadios)

    fun onReleaseClick(releasesBean: GetAppTopsVO.ReleasesBean): Flow<HomeInteraction?>

    fun onReleaseLongClick(releasesBean: GetAppTopsVO.ReleasesBean)

    fun onTopPodcastClick(podcast: Podcast): Flow<HomeInteraction?>

    fun onAlbumClick(topAlbumsBean: GetAppTopsVO.TopAlbumsBean): Flow<HomeInteraction?>

    fun onAlbumLongClick(topAlbumsBean: GetAppTopsVO.TopAlbumsBean)

    fun onMoodClick(moodsBean: GetAppTopsVO.MoodsBean): Flow<HomeInteraction?>

    fun onMoodLongClick(moodsBean: GetAppTopsVO.MoodsBean)

    fun onEventClick(event: Event): Flow<HomeInteraction?>

    fun onHintClick(hintsBean: GetAppTopsVO.HintsBean): Flow<HomeInteraction?>

    fun onHintLongClick(hintsBean: GetAppTopsVO.HintsBean)

    fun onRecommendedPlaylistsLongClick(playlist: PlaylistVO)

    fun onRecommendedPlaylistsClick(playlist: PlaylistVO): Flow<HomeInteraction?>

    fun onSkipTutorialClick(context: Context)

    /**
     * Recommendations VM
     */
    fun onAddonRecommendationClick(addonContentGroupVO: AbstractAddonContentGroup, addonContentGroupVOS: ArrayList<AbstractAddonContentGroup>): Flow<HomeInteraction?>

    fun onViewMoreRecommendationAddonClickListener(homeElement: HomeElement): Flow<HomeInteraction?>

    /**
     *  Top List VM
     */
    fun onSingleClick(singlesBean: GetAppTopsVO.SinglesBean): Flow<HomeInteraction?>

    /**
     * This overload of onSingleClick takes the whole list and the tapped position and returns
     * nothing, while the single-argument overload returns a Flow.
     */
    fun onSingleClick(
        singlesBean: GetAppTopsVO.SinglesBean,
        singlesBeans: List<GetAppTopsVO.SinglesBean>,
        position: Int
    )

    fun onTopPlaylistClick(playlist: PlaylistVO): Flow<HomeInteraction?>

    fun onTopPlaylistLongClick(playlist: PlaylistVO)

    /**
     * The only tap handler that needs an Activity in addition to the item and the offline flag.
     */
    fun onButtonGroupClick(option: HomeElement.Option, isOffline: Boolean, activity: Activity): Flow<HomeInteraction?>

    fun onGenreButtonClick(genreButton: GenreItem): Flow<HomeInteraction?>

    fun onAddonServiceClick(addonId: String): Flow<HomeInteraction?>

    /**
     * Takes the full track list and the tapped index, so play can start from that position.
     */
    fun onTrackClick(track: TrackVO, tracks: List<TrackVO>, position: Int)
    fun validateAlert(context: Context): Flow<HomeAlertType?>

    fun getTitleByKey(key: String): String

    /**
     * Reports through both the callbacks and the returned Flow of Status<Boolean>.
     */
    fun requestApa(context: Context, callback: GenericCallback<String>, errorCallback: ErrorCallback): Flow<Status<Boolean>>

    fun getApaAssetUrl(key: String): String

    /**
     * Returns nothing, so any result has to reach the caller by some other path.
     */
    fun requestRecentlyListened()
}
