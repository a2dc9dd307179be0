/*
 * Backs the home screen: it records which home variant is showing (native, a chosen country or a
 * genre), derives the country, category and element filtering from that, fetches home sections
 * through queued request tasks, and starts radio, album, playlist and track playback through the
 * shared player. sendValues should run before any fetch, because it clears the shared Cache and
 * sets the country and category fields that the request tasks read. Fetched results are stored in
 * a lazily created, process-wide Cache, so later calls answer from memory until clearCache drops
 * it. Widget updates save only the first item of a section, and only when its id differs from the
 * item already stored.
 */
package com.fenrofen.data.repository.home.new_home

import android.content.Context
import com.alrarix.common.utils.GeneralLog
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.managers.WidgetItemManager
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.DarstationsTask
import com.alrarix.managers.request.tasks.GetAppTopsTask
import com.alrarix.managers.request.tasks.ProfileOnboardingGetTask
import com.alrarix.managers.request.tasks.TopEventDetailTask
import com.alrarix.managers.request.tasks.TopRadiosTask
import com.alrarix.models.AdConfig
import com.alrarix.models.AddonContentGroupVO
import com.alrarix.models.DJ
import com.alrarix.models.Darstations
import com.alrarix.models.GetAppTopsVO
import com.alrarix.models.GroupPodCast
import com.alrarix.models.HomeConfig
import com.alrarix.models.HomeElement
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Podcast
import com.alrarix.models.Radio
import com.alrarix.models.RecommendationsVO
import com.alrarix.models.StoreUrl
import com.alrarix.models.TopRadios
import com.alrarix.models.TrackVO
import com.alrarix.models.WidgetItem
import com.alrarix.models.util.UtilModel
import com.alrarix.mvp.models.BaseModel
import com.alrarix.newrelic.InteractionsManager
import com.alrarix.playermanager.interfaces.WidgetInfo
import com.alrarix.recommendation.model.LatestPlayedTask
import com.alrarix.recommendation.model.RecommendedArtistsMapper
import com.alrarix.recommendation.model.RecommendedTracksMapper
import com.alrarix.recommendation.model.Recommendations
import com.alrarix.recommendation.model.RecommendationsTask
import com.alrarix.recommendation.model.TrackPlayed
import com.alrarix.recommendation.model.TrackPlayedMapper
import com.alrarix.repository.interfaces.AlbumRepository
import com.alrarix.repository.interfaces.BaseRepository
import com.alrarix.repository.interfaces.MyFavoriteSongsRepository
import com.alrarix.repository.interfaces.PlaylistDataRepository
import com.alrarix.utils.BackgroundUtil
import com.alrarix.utils.RadioUtils
import com.alrarix.utils.WidgetUtil
import com.fenrofen.domain.repository.home.new_home.HomeRepository
import com.fenrofen.entity.genre.GenreItem
import com.draralor.imk.application.MyApplication
import com.draralor.imk.model.Event
import com.draralor.imk.model.EventDetail
import com.draralor.imk.model.MySubscription
import com.draralor.imk.model.Reqs.LoginRegisterReq
import com.draralor.imk.model.Reqs.PaymentTypeReq
import com.draralor.imk.model.Store
import com.draralor.imk.model.User
import com.draralor.imk.services.ICallBack
import com.draralor.imk.utils.RemoveCacheFavorite
import com.draralor.imk.utils.Util
import io.reactivex.Observable
import java.util.HashMap
import javax.inject.Inject

/**
 * Collaborators are constructor-injected. context is handed to BaseModel, which supplies the
 * `context` used throughout and the cancelPendingRequests called in cancelAllPendingRequests.
 */
class HomeRepositoryImpl @Inject constructor(
    private val requestMusicManager: RequestMusicManager,
    private val getAppTopsTask: GetAppTopsTask,
    private val profileOnboardingGetTask: ProfileOnboardingGetTask,
    private val mySubscription: MySubscription,
    private val interactionsManager: InteractionsManager,
    private val widgetManager: WidgetItemManager,
    private val playlistsRepository: PlaylistDataRepository,
    private val albumRepository: AlbumRepository,
    private val favoriteSongsRepository: MyFavoriteSongsRepository,
    private val user: User,
    context: Context,
) : BaseModel(context), HomeRepository {

    companion object {
        /**
         * Category sent for native and country homes; genre homes send the genre alias instead.
         */
        const val DEFAULT_CATEGORY = "general"
    }

    /**
     * Holds the fetched home sections in memory, shared by every repository instance through the
     * static instance; a null field means that section has not been loaded since the last
     * clearCache.
     */
    class Cache {
        /**
         * Keyed by filter id, so each filter keeps its own groups; clearCache does not empty this
         * map, but it is discarded with the instance.
         */
        var addonContentRecommendations: MutableMap<String, List<AddonContentGroupVO>> = HashMap()
        var djs: List<DJ>? = null
        var getAppTopsVO: GetAppTopsVO? = null
        var podcasts: List<GroupPodCast>? = null
        var recentlyListened: MutableList<TrackVO>? = null
        var topRadios: List<TopRadios>? = null

        companion object {
            /**
             * Null until homeRepo is first read and again after clearCache; getTopPlaylists and
             * clearCache read it directly so that they never create a cache.
             */
            var instance: Cache? = null
            val homeRepo: Cache
                get() {
                    if (instance == null) {
                        instance = Cache()
                    }
                    return instance!!
                }
        }
    }

    // Number of album requests still pending in playSingles
    class RequestCountHelper(
        var requestCount: Int
    )

    /**
     * 0 for the native home, 1 for a chosen country and 2 for a genre, as assigned by sendValues;
     * every isX/hasTo method and the getHomeElements filter branch on it.
     */
    private var homeType = 0
    /**
     * Empty until sendValues runs. getCountry falls back to the store country code, but the
     * request tasks below read this field directly.
     */
    private var country = ""
    private var category = ""
    private var title = ""
    /**
     * Starts as an empty HomeElement and is replaced only through setAddonsRecommendations.
     */
    private var addonsRecommendations: HomeElement = HomeElement()

    override fun getCountry(): String {
        return country.ifEmpty {
            Store.getCountryCode(context)
        }
    }

    override fun getCategory(): String {
        return category
    }

    override fun getTitleName(): String {
        return title
    }

    override fun setAddonsRecommendations(addonsRecommendations: HomeElement) {
        this.addonsRecommendations = addonsRecommendations
    }

    override fun getAddonsRecommendations(): HomeElement {
        return addonsRecommendations
    }

    /**
     * Clears the cached sections first, so that data fetched for the previous selection is not
     * served for the new one. A genre takes precedence over a country: passing both gives homeType
     * 2 with the store country code. Passing neither gives the native home, with the default
     * category and an empty title.
     */
    override fun sendValues(genre: GenreItem?, country: StoreUrl?) {
        clearCache()
        when {
            genre != null -> {
                homeType = 2
                this.country = Store.getCountryCode(context)
                category = genre.alias
                title = genre.name
            }
            country == null -> {
                homeType = 0
                this.country = Store.getCountryCode(context)
                category = DEFAULT_CATEGORY
                title = ""
            }
            else -> {
                homeType = 1
                this.country = country.iso_country_code
                category = DEFAULT_CATEGORY
                title = country.country_name
            }
        }
    }

    override fun isFromCountries(): Boolean {
        return homeType == 1
    }

    override fun isNativeHome(): Boolean {
        return homeType == 0
    }

    override fun isFromGenre(): Boolean {
        return homeType == 2
    }

    override fun getHomeType(): Int {
        return homeType
    }

    override fun hasToShowOnBoarding(): Boolean {
        return user.hasOnBoarding()
    }

    override fun hasToShowDialogs(): Boolean {
        return isNativeHome()
    }

    override fun hasToShowBackNavigation(): Boolean {
        // True for the country and genre homes, which are entered from another screen.
        return homeType != 0
    }

    /**
     * The second argument is true unless the subscription is a preview, except that country homes
     * always pass true. For example, a preview user on the native home passes false. The returned
     * elements are then kept according to homeType: all of them on the native home, only those
     * flagged isShowInOtherCountries on a country home, and only those flagged isShowInGenres on a
     * genre home.
     */
    override fun getHomeElements(homeConfig: HomeConfig): List<HomeElement> {
        val homeElements = homeConfig.getHomeElements(
            getCountry(),
            !isSubscriptionPreview() || isFromCountries()
        )
        return homeElements.filter { homeElement ->
            when (homeType) {
                0 -> true
                1 -> homeElement.isShowInOtherCountries
                2 -> homeElement.isShowInGenres
                else -> true
            }
        }
    }

    /**
     * Builds a RecommendationsTask with the same seed so that the manager can clear the cached
     * entry for that request.
     */
    override fun clearRecommendationsTask(seed: String) {
        requestMusicManager.clearCache(
            RecommendationsTask(context, seed)
        )
    }

    override fun isPlayingRecommendedTracks(): Boolean {
        // 77 is the playlist type that playRecommendedTracks sets, so this is true while that
        // queue is loaded in the player.
        return PlayerMusicManager.getInstance().playlist?.playlistType == 77
    }

    override fun clearCacheHESuccess() {
        RemoveCacheFavorite.removeTypeCache(RemoveCacheFavorite.CacheType.TRACK, context)
        RemoveCacheFavorite.removeTypeCache(RemoveCacheFavorite.CacheType.ALBUM, context)
        RemoveCacheFavorite.removeTypeCache(RemoveCacheFavorite.CacheType.ARTIST, context)
        RemoveCacheFavorite.removeTypeCache(RemoveCacheFavorite.CacheType.RADIO, context)
    }

    /**
     * Cancels this model's own requests as well as those of the three repositories it delegates
     * to.
     */
    override fun cancelAllPendingRequests() {
        super.cancelPendingRequests()
        playlistsRepository.cancelPendingRequests()
        albumRepository.cancelPendingRequests()
        favoriteSongsRepository.cancelPendingRequests()
    }

    override fun getTopPlaylists(): List<PlaylistVO> {
        // Reads the instance without creating one; returns an empty list when nothing is cached.
        return Cache.instance?.getAppTopsVO?.topPlaylists ?: emptyList()
    }

    override fun getHighlightsTitle(): String {
        // Reading homeRepo creates an empty cache if none exists; the method returns an empty
        // string until app tops with highlights have been cached.
        val getAppTopsVO = Cache.homeRepo.getAppTopsVO
        return if (getAppTopsVO?.highlights != null) {
            getAppTopsVO.highlights.title
        } else ""
    }

    override fun getElementsByType(element: Int, elements: List<HomeElement>): List<HomeElement> {
        return elements.filter { homeElement -> homeElement.code == element }
    }

    override fun hasElement(element: Int, elements: List<HomeElement>): Boolean {
        // fromIterable over an in-memory list completes synchronously, so blockingGet returns at
        // once; an empty list gives false.
        return Observable.fromIterable(elements)
            .any { homeElement -> homeElement.code == element }
            .blockingGet()
    }

    override fun hasPaymentItunes(): Boolean {
        val paymentType = PaymentTypeReq.getActivePayment(context)
        // True only when an active payment record exists and its payment type equals 10.
        return paymentType != null && paymentType.paymentType == 10
    }

    override fun getId(): String? {
        return User.loadSharedPreference(context).userId
    }

    override fun requestTopRadios(
        callback: GenericCallback<List<TopRadios>>,
        errorCallback: ErrorCallback
    ) {
        // On a cache hit the callback runs synchronously on the caller's thread; otherwise
        // requestTopRadiosOnline fetches the radios and caches them.
        val topRadios = Cache.homeRepo.topRadios
        if (topRadios != null) {
            callback.onSuccess(topRadios)
        } else {
            requestTopRadiosOnline(callback, errorCallback)
        }
    }

    override fun requestTopDjs(callback: GenericCallback<List<DJ>>) {
        // Same cache-first pattern as requestTopRadios, but with no error path; on a miss,
        // completion depends entirely on Util.getOrderedTopDjs.
        val djs = Cache.homeRepo.djs

        if (djs != null) {
            callback.onSuccess(djs)
        } else {
            requestTopDjsFromApa(callback)
        }
    }

    override fun getRecentlyListenedCache(): List<TrackVO>? {
        return Cache.homeRepo.recentlyListened
    }

    override fun updateLoginMethod(userType: String) {
        // Stores the string "false" under the setup-account dialog key in the app's memory cache,
        // then persists the login method.
        MyApplication.getCacheHelper().addMemCache("SETUP_ACCOUNT_DIALOG", "false")
        LoginRegisterReq.setLoginMethod(context, userType)
    }

    /**
     * Maps a top radio entry to a playable Radio. The same streaming URL fills both radioUrl and
     * urlStream, and type is fixed at 5.
     */
    override fun getRadio(topRadios: TopRadios): Radio {
        val station = Radio()
        station.radioIdString = topRadios.stationId.toString()
        station.radioName = topRadios.description
        station.radioUrl = topRadios.streamingURL
        station.urlStream = topRadios.streamingURL
        station.setEncoding(topRadios.encoding)
        station.radioImageUrl = topRadios.imageUrl
        station.band = topRadios.band
        // Set only in this mapping; the Darstations mapping below sets neither type nor frequency.
        station.type = 5
        station.frequency = topRadios.dial
        return station
    }

    override fun play(topRadios: TopRadios) {
        play(getRadio(topRadios))
    }

    override fun play(radio: Radio) {
        RadioUtils.onStationCoverSelected(radio, false, false)
    }

    /**
     * Maps a Darstations station the same way, with callsign as the display name and the station
     * id kept as a string.
     */
    private fun getRadio(station: Darstations.ResultBean.Station): Radio {
        val songStation = Radio()
        songStation.radioIdString = station.stationId
        songStation.radioName = station.callsign
        songStation.radioUrl = station.streamingUrl
        songStation.urlStream = station.streamingUrl
        songStation.setEncoding(station.encoding)
        songStation.radioImageUrl = station.imageurl
        songStation.band = station.band
        return songStation
    }

    /**
     * In preview mode, does nothing when the player already has this playlist id loaded, so the
     * current playback is not restarted. Otherwise it fetches the tracks and plays.
     */
    override fun play(playlist: PlaylistVO) {
        if (isSubscriptionPreview()) {
            if (PlayerMusicManager.getInstance()
                    .isAlreadyPlayingThisList(playlist.id.toString())
            ) {
                return
            }
        }
        // The callback ignores the list it receives; cloneAndPlay reads trackList from this same
        // PlaylistVO and plays nothing if that list is empty.
        requestTracks(playlist, GenericCallback {
            cloneAndPlay(playlist)
        })
    }

    @Deprecated("use DartStationUseCaseImpl instead")
    override fun requestRadio(
        radioId: String,
        successCallback: GenericCallback<Radio>,
        errorCallback: ErrorCallback,
    ) {
        // Queues a Darstations request and resolves radioId within the response. An id found in
        // neither list reaches errorCallback as a "Station not found" exception.
        val downloadTracksTask = DarstationsTask(context, radioId)
        downloadTracksTask.setOnRequestSuccess { darstations ->
            getStation(radioId, darstations)?.let { station ->
                successCallback.onSuccess(getRadio(station))
            } ?: run {
                errorCallback.onError(Exception("Station not found"))
            }
        }
        downloadTracksTask.setOnRequestFailed {
            errorCallback.onError(it)
        }
        requestMusicManager.addRequest(downloadTracksTask)
    }

    /**
     * Returns null when the response has no stations block. It searches the music stations first
     * and then the talk stations, returning the first station whose id matches exactly.
     */
    private fun getStation(stationId: String, stations: Darstations): Darstations.ResultBean.Station? {
        stations.stations ?: return null
        val music = stations.stations.music
        if (music != null) {
            if (Util.isNotEmpty(music.station)) {
                for (station in music.station!!) {
                    if (station.stationId == stationId) return station
                }
            }
        }
        val talk = stations.stations.talk
        if (talk != null) {
            if (Util.isNotEmpty(talk.station)) {
                for (station in talk.station!!) {
                    if (station.stationId == stationId) return station
                }
            }
        }
        return null
    }

    /**
     * Playlist ids arrive as strings; a non-numeric id such as "12a" is logged and nothing plays.
     */
    override fun playPlaylist(playlistId: String, playlistName: String, image: String) {
        try {
            playPlaylist(playlistId.toInt(), playlistName, image)
        } catch (e: NumberFormatException) {
            GeneralLog.e(e)
        }
    }

    /**
     * Builds a minimal PlaylistVO carrying only the id, cover and title; play then fetches its
     * tracks by id.
     */
    private fun playPlaylist(playlistId: Int, playlistName: String, image: String) {
        val playlistVO = PlaylistVO()
        playlistVO.id = playlistId
        playlistVO.pathCover = image
        playlistVO.title = playlistName
        play(playlistVO)
    }

    private fun requestTracks(playlist: PlaylistVO, callback: GenericCallback<List<TrackVO>>) {
        // onError returns Unit, so on a failed fetch the callback is never invoked and no playback
        // starts.
        playlistsRepository.getTracksByPlaylistId(playlist, object : PlaylistDataRepository.OnPlaylistCallback {
            override fun onError(response: Throwable) = Unit
            override fun onSuccessPlaylist(playlist: PlaylistVO) {
                callback.onSuccess(playlist.trackList)
            }
        })
    }

    override fun play(releasesBean: GetAppTopsVO.ReleasesBean) {
        playAlbum(releasesBean.albumId)
    }

    override fun play(hintsBean: GetAppTopsVO.HintsBean) {
        playAlbum(hintsBean.albumId)
    }

    /**
     * Album entries parse their string id to Int before playAlbum; playlist entries go through the
     * string overload, which logs ids that are not numbers; entries of any other type are ignored.
     */
    override fun play(listBean: GetAppTopsVO.HighlightsBean.HighlightsType) {
        if (listBean.type == "Album") {
            playAlbum(listBean.id.toInt())
        } else if (listBean.type == "Playlist") {
            playPlaylist(listBean.id, listBean.title, listBean.image)
        }
    }

    override fun play(moodsBean: GetAppTopsVO.MoodsBean) {
        playPlaylist(moodsBean.id, moodsBean.title, moodsBean.pathCover)
    }

    override fun play(topAlbumsBean: GetAppTopsVO.TopAlbumsBean) {
        playAlbum(topAlbumsBean.albumId)
    }

    override fun getTopPodcastsCache(): List<Podcast>? {
        // Podcasts of the first cached group only; null when nothing is cached or the cached list
        // is empty.
        return Cache.homeRepo.podcasts?.getOrNull(0)?.podcasts
    }

    override fun saveCacheAddonsRecommendations(addonContentGroup: List<AddonContentGroupVO>, filterId: String) {
        // Replaces any groups already stored for the same filterId.
        Cache.homeRepo.addonContentRecommendations.put(filterId, addonContentGroup)
    }

    override fun requestAddonsRecommendationsCache(filterId: String): List<AddonContentGroupVO>? {
        return Cache.homeRepo.addonContentRecommendations.get(filterId)
    }

    override fun requestAppTops(
        adConfigs: List<AdConfig>,
        callback: GenericCallback<GetAppTopsVO>,
        errorCallback: ErrorCallback,
    ) {
        // Records on the StartUp interaction whether the data came from the cache: true here,
        // false when requestAppTopsOnline succeeds.
        val getAppTopsVO = Cache.homeRepo.getAppTopsVO
        if (getAppTopsVO != null) {
            callback.onSuccess(getAppTopsVO)
            interactionsManager.addInteractionAttribute(
                InteractionsManager.Interaction.StartUp,
                InteractionsManager.Attribute.StartUpCache, true
            )
        } else {
            requestAppTopsOnline(adConfigs, callback, errorCallback)
        }
    }

    /**
     * Rotates the list so that the tapped track comes first and the tracks before it wrap to the
     * end. For example, [A,B,C,D] with position 2 becomes [C,D,A,B]. position must lie within
     * 0..tracks.size for subList.
     */
    override fun playRecommendedTracks(trackVO: TrackVO, tracks: List<TrackVO>, position: Int) {
        val playlist = PlaylistVO()
        // subList is a view of a fresh copy, so appending to it extends that copy and never
        // touches the caller's list.
        val playList = tracks.toMutableList().subList(position, tracks.size)
        if (position > 0) {
            playList.addAll(tracks.subList(0, position))
        }
        // Mutates the shared TrackVO objects themselves, tagging each with type 77, so the
        // caller's tracks carry the tag as well.
        setPlaylistTypeInTracks(playList, 77)
        playlist.trackList = playList
        playlist.originTrackList = ArrayList(playList)
        playlist.playlistType = 77
        // Preview users allowed a free first play of this phonogram get shuffle from the current
        // position; everyone else gets the rotated order with shuffle off.
        if (isSubscriptionPreview() && canPlayFirstFree(trackVO.phonogramId, true)) {
            PlayerMusicManager.getInstance().playShuffleFromCurrentPosition(playlist)
        } else {
            PlayerMusicManager.getInstance().shuffleStatus = 0
            PlayerMusicManager.getInstance().playPlaylist(playlist)
        }
    }

    /**
     * Plays with type 79 and entity "tracks", starting at position; shuffleFromPosition chooses
     * between shuffled playback and ordered playback with shuffle reset.
     */
    override fun playTopTracks(tracks: List<TrackVO>, position: Int, shuffleFromPosition: Boolean) {
        val playlist = PlaylistVO()
        playlist.position = position
        playlist.trackList = ArrayList(tracks)
        playlist.originTrackList = ArrayList(tracks)
        playlist.entityType = "tracks"
        playlist.playlistType = 79
        if (shuffleFromPosition) {
            PlayerMusicManager.getInstance().playShuffleFromCurrentPosition(playlist)
        } else {
            PlayerMusicManager.getInstance().shuffleStatus = 0
            PlayerMusicManager.getInstance().playPlaylist(playlist)
        }
    }

    /**
     * Applies the same preview guard as play(playlist), then fetches the album tracks and plays
     * them from the first track as entity "album"; fetch errors are ignored.
     */
    override fun playAlbum(albumId: Int) {
        if (isSubscriptionPreview()) {
            if (PlayerMusicManager.getInstance().isAlreadyPlayingThisList(albumId.toString())) {
                return
            }
        }
        requestAlbumTracks(albumId.toString(),
            GenericCallback { trackVOList ->
                playTracks(trackVOList, 0, "album")
            }, ErrorCallback {
                return@ErrorCallback
            }
        )
    }

    /**
     * Reuses the injected task, so each call replaces the callbacks set by the previous call. A
     * failure is delivered as an empty list through onSuccess, so callers never see an error.
     */
    override fun requestRecommendedPlaylists(callback: GenericCallback<ArrayList<PlaylistVO>>) {
        profileOnboardingGetTask.setOnRequestSuccess { categories ->
            callback.onSuccess(categories as ArrayList<PlaylistVO>)
        }
        profileOnboardingGetTask.setOnRequestFailed {
            callback.onSuccess(ArrayList())
        }
        requestMusicManager.addRequest(profileOnboardingGetTask)
    }

    override fun requestRecommendedPlaylistsToPlay(callback: GenericCallback<ArrayList<PlaylistVO>>) {
        // Builds a fresh task per call, so this request cannot overwrite the callbacks that
        // requestRecommendedPlaylists set on the injected task.
        val task = ProfileOnboardingGetTask(context)
        task.setOnRequestSuccess { categories ->
            callback.onSuccess(categories as ArrayList<PlaylistVO>)
        }
        task.setOnRequestFailed {
            callback.onSuccess(ArrayList())
        }
        requestMusicManager.addRequest(task)
    }

    /**
     * Plays a copy made by clonePlaylistForFreshPlay with shuffle reset, leaving the PlaylistVO
     * passed in untouched; a playlist with no tracks is skipped.
     */
    private fun cloneAndPlay(playlistVO: PlaylistVO) {
        if (Util.isNotEmpty(playlistVO.trackList)) {
            val clonedList = UtilModel.clonePlaylistForFreshPlay(playlistVO)
            PlayerMusicManager.getInstance().shuffleStatus = 0
            PlayerMusicManager.getInstance().playPlaylist(clonedList)
        }
    }

    /**
     * Copies the tracks into both trackList and originTrackList and resets shuffle before starting
     * at position.
     */
    override fun playTracks(tracks: List<TrackVO>, position: Int, entityType: String) {
        val playlist = PlaylistVO()
        playlist.position = position
        playlist.trackList = ArrayList(tracks)
        playlist.entityType = entityType
        playlist.originTrackList = ArrayList(tracks)
        PlayerMusicManager.getInstance().shuffleStatus = 0
        PlayerMusicManager.getInstance().playPlaylist(playlist)
    }

    /**
     * Fetches each single's album in parallel and keeps only the album's first track. Results are
     * stored by slot i, so the order matches singles regardless of which response arrives first.
     * Success and failure both decrement the counter, and the response that brings it to zero
     * starts playback. An empty singles list sends no requests and plays nothing.
     */
    override fun playSingles(singles: List<GetAppTopsVO.SinglesBean>, position: Int) {
        val requestCountHelper = RequestCountHelper(singles.size)
        val arrayList = arrayOfNulls<TrackVO>(singles.size)
        for (i in singles.indices) {
            val albumId = singles[i].albumId.toString()
            requestAlbumTracks(albumId, GenericCallback { list ->
                requestCountHelper.requestCount = requestCountHelper.requestCount - 1
                // An empty album leaves this slot null, just as a failed request does;
                // removeNullsAndPlay drops these slots.
                arrayList[i] = if (list.isNotEmpty()) list[0] else null
                if (requestCountHelper.requestCount == 0) {
                    removeNullsAndPlay(arrayList, position)
                }
            }, ErrorCallback {
                requestCountHelper.requestCount = requestCountHelper.requestCount - 1
                arrayList[i] = null
                if (requestCountHelper.requestCount == 0) removeNullsAndPlay(arrayList, position)
            })
        }
    }

    /**
     * Picks the requested track before nulls are removed, then finds its index in the compacted
     * list. For example, [t0,null,t2] with position 2 plays [t0,t2] starting at index 1. If the
     * chosen slot was null or position was out of range, playback starts at 0.
     */
    private fun removeNullsAndPlay(arrayList: Array<TrackVO?>, position: Int) {
        var track: TrackVO? = null
        if (position < arrayList.size) track = arrayList[position]
        val trackVOArrayList = ArrayList(listOf(*arrayList))
        Util.removeNulls(trackVOArrayList)
        var trackPos = 0
        if (track != null) {
            try {
                trackPos = Util.findPosition(track, trackVOArrayList)
            } catch (e: ArrayIndexOutOfBoundsException) {
                GeneralLog.e(e)
            }
        }
        playTracks(trackVOArrayList.filterNotNull(), trackPos, "unknown")
    }

    /**
     * Adapts the album repository callback to the GenericCallback and ErrorCallback pair used by
     * playAlbum and playSingles.
     */
    private fun requestAlbumTracks(
        albumId: String,
        callback: GenericCallback<List<TrackVO>>,
        errorCallback: ErrorCallback,
    ) {
        albumRepository.getAlbumTracks(albumId, object : BaseRepository.OnCallbackRepository<List<TrackVO>> {
            override fun onError(error: Throwable) {
                errorCallback.onError(error)
            }

            override fun onSuccess(data: List<TrackVO>) {
                callback.onSuccess(data)
            }
        })
    }

    override fun requestEventDetail(
        event: Event,
        callback: GenericCallback<EventDetail>,
        errorCallback: ErrorCallback,
    ) {
        // Uses the country field set by sendValues, not getCountry, so the request carries an
        // empty country if sendValues has not run.
        val downloadTracksTask = TopEventDetailTask(context, event.eventID, this.country)
        downloadTracksTask.setOnRequestSuccess { eventDetail ->
            callback.onSuccess(eventDetail)
        }
        downloadTracksTask.setOnRequestFailed {
            errorCallback.onError(it)
        }
        requestMusicManager.addRequest(downloadTracksTask)
    }

    override fun requestAndPlayFavoriteSongs() {
        // Plays all favourite songs in stored order as entity "favorite_list" with shuffle reset;
        // failures are only logged.
        favoriteSongsRepository.requestTracks(GenericCallback { tracks ->
            val playlist = PlaylistVO()
            playlist.trackList = ArrayList(tracks)
            playlist.entityType = "favorite_list"
            playlist.originTrackList = ArrayList(tracks)
            PlayerMusicManager.getInstance().shuffleStatus = 0
            PlayerMusicManager.getInstance().playPlaylist(playlist)
        }, ErrorCallback { ex ->
            GeneralLog.e(ex)
        })
    }

    /**
     * Each widget update method saves only the first element of its list and does nothing for an
     * empty list.
     */
    override fun updateWidgetPlaylist(lists: List<PlaylistVO>) {
        GeneralLog.i("HomeModel", "updateWidgetPlaylist")
        if (Util.isNotEmpty(lists)) {
            saveWidgetItem("PLAYLIST", lists[0])
        }
    }

    override fun updateWidgetRadio(radios: List<TopRadios>) {
        GeneralLog.i("HomeModel", "updateWidgetRadio")
        if (radios.isNotEmpty()) {
            saveWidgetItem("RADIO", radios[0])
        }
    }

    override fun updateWidgetAlbum(albums: List<GetAppTopsVO.ReleasesBean>) {
        GeneralLog.i("HomeModel", "updateWidgetAlbum")
        if (Util.isNotEmpty(albums)) {
            saveWidgetItem("ALBUM", albums[0])
        }
    }

    override fun updateWidgetSingle(singles: List<GetAppTopsVO.SinglesBean>) {
        GeneralLog.i("HomeModel", "updateWidgetSingle")
        if (singles.isNotEmpty()) {
            saveWidgetItem("SINGLE", singles[0])
        }
    }

    /**
     * Skips the save and refresh when the stored item for this widget type already has the same
     * id. Otherwise it saves the new item, and when the save completes it refreshes the widget
     * with the code mapped from its type.
     */
    private fun saveWidgetItem(widgetType: String, widgetInfo: WidgetInfo) {
        val identifier = widgetInfo.widgetId
        if (!isSameWidgetId(widgetType, identifier)) {
            GeneralLog.i("HomeModel", "updating")
            saveWidget(widgetType, widgetInfo) {
                when (widgetType) {
                    "SINGLE" -> WidgetUtil.updateWidget(context, 11)
                    "ALBUM" -> WidgetUtil.updateWidget(context, 8)
                    "PLAYLIST" -> WidgetUtil.updateWidget(context, 9)
                    "RADIO" -> WidgetUtil.updateWidget(context, 10)
                    "LIST_RADIO" -> WidgetUtil.updateWidget(context, 10)
                }
            }
        }
    }

    private fun isSameWidgetId(widgetType: String, identifier: String): Boolean {
        // Compares against whatever the widget manager restores for this type; an item with a
        // different idItem counts as changed.
        val cacheDB = widgetManager.restoreWidgetItem(widgetType)
        return cacheDB.idItem == identifier
    }

    private fun saveWidget(widgetType: String, widgetInfo: WidgetInfo, callBack: ICallBack<Void>) {
        widgetManager.saveWidgetItem(
            WidgetItem(
                widgetType, widgetInfo.widgetId, widgetInfo.widgetImage, widgetInfo.widgetTitle
            ), callBack
        )
    }

    /**
     * Sets the type on the track objects in place, which is why a read-only List is enough here.
     */
    private fun setPlaylistTypeInTracks(trackList: List<TrackVO>, playlistType: Int) {
        for (i in trackList.indices) {
            trackList[i].playlistType = playlistType
        }
    }

    /**
     * Returns early when no cache exists. Otherwise it nulls every section and drops the instance,
     * so the next homeRepo read builds an empty Cache, which also discards the addon
     * recommendations map.
     */
    override fun clearCache() {
        if (Cache.instance == null) return
        Cache.instance?.getAppTopsVO = null
        Cache.instance?.topRadios = null
        Cache.instance?.djs = null
        Cache.instance?.recentlyListened = null
        Cache.instance?.podcasts = null
        Cache.instance = null
    }

    @Deprecated(
        message = "It was created a use case of PlayerMusicManager",
        replaceWith = ReplaceWith("PlayerMusicManagerUseCase")
    )
    /**
     * Delegates directly to the player singleton; saveTimestamp is passed through unchanged.
     */
    override fun canPlayFirstFree(phonogramId: Int, saveTimestamp: Boolean): Boolean {
        return PlayerMusicManager.getInstance().canPlayFirstFree(phonogramId, saveTimestamp)
    }

    override fun isSubscriptionPreview(): Boolean {
        return mySubscription.isPreview
    }

    override fun saveCachePodcast(groupPodcast: List<GroupPodCast>) {
        Cache.homeRepo.podcasts = groupPodcast
    }

    /**
     * Inserts one advertisement banner per config, in config order, at its position when that
     * index is inside the current list and at the end otherwise. For example, with three banners,
     * position 1 inserts at index 1 and position 5 appends. Each insert shifts later indexes, so
     * later positions count the ads already added.
     */
    private fun addAdvertisementBanners(adsConfig: List<AdConfig>, response: GetAppTopsVO) {
        if (!Util.isEmpty(adsConfig)) {
            for (adConfig in adsConfig) {
                val position = adConfig.position
                val advBanner = GetAppTopsVO.BannersBean()
                advBanner.entidade = "advertisement"
                advBanner.setAdKey(adConfig.adKey)
                if (position < response.banners.size) {
                    response.banners.add(position, advBanner)
                } else {
                    response.banners.add(advBanner)
                }
            }
        }
    }

    /**
     * Advertisement banners are added only on the native home.
     */
    private fun hasToShowAdvertisementBanners(): Boolean {
        return isNativeHome()
    }

    /**
     * Configures the shared injected task from the country field for both ct and lang and from the
     * current category; this task's callbacks are replaced on every call.
     */
    private fun requestAppTopsOnline(
        adsConfig: List<AdConfig>, callback: GenericCallback<GetAppTopsVO>, errorCallback: ErrorCallback,
    ) {
        getAppTopsTask.ct = country
        getAppTopsTask.lang = country
        getAppTopsTask.category = category
        getAppTopsTask.setOnRequestSuccess { response ->
            if (response.banners == null) {
                response.banners = ArrayList()
            }
            if (hasToShowAdvertisementBanners()) {
                addAdvertisementBanners(adsConfig, response)
            }
            // Caches the response after the ads are inserted, so that cache hits in requestAppTops
            // return the same banner list.
            Cache.homeRepo.getAppTopsVO = response
            callback.onSuccess(response)
            interactionsManager.addInteractionAttribute(
                InteractionsManager.Interaction.StartUp,
                InteractionsManager.Attribute.StartUpCache, false
            )
        }
        getAppTopsTask.setOnRequestFailed { response ->
            errorCallback.onError(response)
            // Failure ends the StartUp interaction, whereas success only records the cache
            // attribute.
            interactionsManager.endInteraction(InteractionsManager.Interaction.StartUp)
        }
        requestMusicManager.addRequest(getAppTopsTask)
    }

    /**
     * Maps the recommended tracks and artists on a background thread and delivers the result on
     * the UI thread. A status of "error" or any mapping exception yields null, so the callback
     * always fires once.
     */
    private fun parseRecommendations(
        recommendations: Recommendations,
        callback: GenericCallback<RecommendationsVO?>,
    ) {
        BackgroundUtil.executeLongTaskInBackground(object : BackgroundUtil.LongTask {
            override fun execute() {
                try {
                    if (recommendations.status != "error") {
                        val tracks = RecommendedTracksMapper()
                            .reverseMap(recommendations.recommendedTracks)
                        val artists = RecommendedArtistsMapper()
                            .reverseMap(recommendations.artists)
                        val recommendationsVO = RecommendationsVO(tracks, artists)
                        BackgroundUtil.runOnUiThread { callback.onSuccess(recommendationsVO) }
                    } else {
                        BackgroundUtil.runOnUiThread { callback.onSuccess(null) }
                    }
                } catch (e: Exception) {
                    BackgroundUtil.runOnUiThread { callback.onSuccess(null) }
                }
            }
        })
    }

    private fun requestTopRadiosOnline(
        callback: GenericCallback<List<TopRadios>>,
        errorCallback: ErrorCallback,
    ) {
        // The fetched list is cached before the callback runs, so the next requestTopRadios call
        // answers from memory.
        val topRadiosTask = TopRadiosTask(context, country)
        topRadiosTask.setOnRequestSuccess { topRadios ->
            Cache.homeRepo.topRadios = topRadios
            callback.onSuccess(topRadios)
        }
        topRadiosTask.setOnRequestFailed { error ->
            errorCallback.onError(error)
        }
        requestMusicManager.addRequest(topRadiosTask)
    }

    /**
     * Util.getOrderedTopDjs receives the country field; its result is cached and then passed to
     * the callback.
     */
    private fun requestTopDjsFromApa(callback: GenericCallback<List<DJ>>) {
        Util.getOrderedTopDjs(country) { orderedDjs ->
            Cache.homeRepo.djs = orderedDjs
            callback.onSuccess(orderedDjs)
        }
    }

    /**
     * Requests the user's 25 latest played tracks for the saved user id, maps them off the UI
     * thread, caches a mutable copy and then calls back.
     */
    private fun requestRecentlyListenedOnline(
        callback: GenericCallback<List<TrackVO>>,
        errorCallback: ErrorCallback,
    ) {
        val readTask = LatestPlayedTask(context, getId(), 25)
        readTask.setOnRequestSuccess { playlist ->
            parseRecentTracks(playlist) { recentlyListened ->
                Cache.homeRepo.recentlyListened = recentlyListened.toMutableList()
                callback.onSuccess(recentlyListened)
            }
        }
        readTask.setOnRequestFailed { error ->
            errorCallback.onError(error)
        }
        requestMusicManager.addRequest(readTask)
    }

    /**
     * Runs the mapping in the background and returns to the UI thread; a mapping exception is
     * logged and an empty list is delivered instead, so the callback always fires once.
     */
    private fun parseRecentTracks(
        latestPlayed: List<TrackPlayed>, callback: GenericCallback<List<TrackVO>>,
    ) {
        BackgroundUtil.executeLongTaskInBackground(object : BackgroundUtil.LongTask {
            override fun execute() {
                try {
                    val recentlyListened = TrackPlayedMapper().reverseMap(latestPlayed)
                    BackgroundUtil.runOnUiThread { callback.onSuccess(recentlyListened) }
                } catch (e: Exception) {
                    GeneralLog.e(e)
                    BackgroundUtil.runOnUiThread { callback.onSuccess(emptyList<TrackVO>()) }
                }
            }
        })
    }
}
