/*
 * Declares the home screen's data and playback contract. It fetches app tops, radios, top radios,
 * DJs, event details and recommended playlists, and it caches podcasts and addon recommendations.
 * It starts playback for many content kinds. Most fetches report through a GenericCallback and
 * ErrorCallback pair, some through a single callback, and several cache getters return nullable
 * lists. It also answers home-state questions such as onboarding, dialogs, home type and
 * subscription preview, and pushes album, single, radio and playlist lists to widgets.
 */
package com.fenrofen.domain.repository.home.new_home

import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.AdConfig
import com.alrarix.models.AddonContentGroupVO
import com.alrarix.models.DJ
import com.alrarix.models.GetAppTopsVO
import com.alrarix.models.GetAppTopsVO.HighlightsBean.HighlightsType
import com.alrarix.models.GetAppTopsVO.HintsBean
import com.alrarix.models.GetAppTopsVO.MoodsBean
import com.alrarix.models.GetAppTopsVO.ReleasesBean
import com.alrarix.models.GetAppTopsVO.SinglesBean
import com.alrarix.models.GetAppTopsVO.TopAlbumsBean
import com.alrarix.models.GroupPodCast
import com.alrarix.models.HomeConfig
import com.alrarix.models.HomeElement
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Podcast
import com.alrarix.models.Radio
import com.alrarix.models.StoreUrl
import com.alrarix.models.TopRadios
import com.alrarix.models.TrackVO
import com.fenrofen.entity.genre.GenreItem
import com.draralor.imk.model.Event
import com.draralor.imk.model.EventDetail

interface HomeRepository {
    fun isFromGenre(): Boolean
    fun isFromCountries(): Boolean
    fun clearCache()
    fun getTopPlaylists(): List<PlaylistVO>
    fun cancelPendingRequests()
    fun cancelAllPendingRequests()
    /**
     * The ad configurations go in with the request, and the GetAppTopsVO result comes back through
     * the success callback.
     */
    fun requestAppTops(
        adConfigBeans: List<AdConfig>,
        success: GenericCallback<GetAppTopsVO>,
        error: ErrorCallback,
    )
    /**
     * play is overloaded by GetAppTopsVO bean type, so the argument's compile-time type picks the
     * overload that runs.
     */
    fun play(releasesBean: ReleasesBean)
    fun play(listBean: HighlightsType)
    fun play(topAlbumsBean: TopAlbumsBean)
    fun play(hintsBean: HintsBean)
    fun play(moodsBean: MoodsBean)
    /**
     * Both arguments are nullable, so callers may pass a genre, a location, or neither.
     */
    fun sendValues(genre: GenreItem?, location: StoreUrl?)
    fun getId(): String?
    fun getCountry(): String
    fun clearCacheHESuccess()
    fun hasToShowOnBoarding(): Boolean
    fun hasToShowBackNavigation(): Boolean
    fun updateLoginMethod(homeType: String)
    fun getHomeType(): Int
    fun getTitleName(): String
    fun getCategory(): String
    fun getHomeElements(homeConfig: HomeConfig): List<HomeElement>
    fun saveCachePodcast(groupPodcast: List<GroupPodCast>)
    fun hasToShowDialogs(): Boolean
    /**
     * Returns a Radio directly, unlike requestRadio below, which delivers it through a callback
     * with an error path.
     */
    fun getRadio(topRadio: TopRadios): Radio
    fun requestRadio(id: String, success: GenericCallback<Radio>, error: ErrorCallback)
    fun requestEventDetail(
        event: Event,
        success: GenericCallback<EventDetail>,
        error: ErrorCallback,
    )
    fun getHighlightsTitle(): String
    fun play(playlist: PlaylistVO)
    fun playSingles(groupList: List<SinglesBean>, position: Int)
    fun play(topRadios: TopRadios)
    /**
     * Takes only a success callback, so this signature offers no error path for the DJ request.
     */
    fun requestTopDjs(djsCallback: GenericCallback<List<DJ>>)
    fun play(radio: Radio)
    fun playRecommendedTracks(trackVO: TrackVO, groupList: List<TrackVO>, position: Int)
    fun playTopTracks(trackVO: List<TrackVO>, position: Int, isForBanners: Boolean)
    fun getRecentlyListenedCache(): List<TrackVO>?
    fun canPlayFirstFree(phonogramId: Int, trackClicked: Boolean): Boolean
    fun isPlayingRecommendedTracks(): Boolean
    fun playPlaylist(playlistId: String, playlistName: String, image: String)
    fun hasPaymentItunes(): Boolean
    fun isNativeHome(): Boolean
    fun playAlbum(id: Int)
    /**
     * This and requestRecommendedPlaylists share one signature: a single callback receiving an
     * ArrayList, and no error callback.
     */
    fun requestRecommendedPlaylistsToPlay(callback: GenericCallback<ArrayList<PlaylistVO>>)
    fun requestRecommendedPlaylists(callback: GenericCallback<ArrayList<PlaylistVO>>)
    fun isSubscriptionPreview(): Boolean
    fun requestTopRadios(
        topRadiosGenericCallback: GenericCallback<List<TopRadios>>,
        errorCallback: ErrorCallback,
    )
    fun getTopPodcastsCache(): List<Podcast>?
    fun hasElement(elementType: Int, homeElements: List<HomeElement>): Boolean
    fun getElementsByType(elementType: Int, homeElements: List<HomeElement>): List<HomeElement>
    fun playTracks(trackVOs: List<TrackVO>, position: Int, origin: String)
    /**
     * Has a setter, so callers can replace the stored element.
     */
    fun setAddonsRecommendations(addonsRecommendations: HomeElement)
    fun getAddonsRecommendations(): HomeElement
    /**
     * Addon recommendation caching is keyed by a String, and the same kind of key goes to saving
     * and to clearRecommendationsTask; null may come back.
     */
    fun requestAddonsRecommendationsCache(cacheKey: String): List<AddonContentGroupVO>?
    fun saveCacheAddonsRecommendations(list: List<AddonContentGroupVO>, cacheKey: String)
    fun clearRecommendationsTask(cacheKey: String)
    fun requestAndPlayFavoriteSongs()
    fun updateWidgetAlbum(releasesBeans: List<ReleasesBean>)
    fun updateWidgetSingle(singlesBeans: List<SinglesBean>)
    fun updateWidgetRadio(topRadiosBean: List<TopRadios>)
    fun updateWidgetPlaylist(topRadiosBean: List<PlaylistVO>)
}
