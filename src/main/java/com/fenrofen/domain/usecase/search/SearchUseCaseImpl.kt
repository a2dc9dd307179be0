/*
 * Runs the app's search: it builds localized labels from the metadata repository, runs predictive
 * and per-type searches against either the local download database or a network request task,
 * records search history, sends analytics events and starts playback. Online searches share one
 * searchPredictiveTask. Before configuring the task, each search cancels the earlier pending
 * continuation and any queued request, then queues its own request to be sent after DELAY_SEARCH.
 * A queued request is sent only if enqueuedQuery still holds its query at that point. Successful
 * predictive results are stored in the Cache singleton, and its query backs cachedQuery and the
 * search_click event. Both flows wrap these suspend calls as Loading, then Success or Error.
 */
package com.fenrofen.domain.usecase.search

import android.content.Context
import android.os.Bundle
import com.alrarix.common.utils.GeneralLog
import com.alrarix.databasemanager.downloads.SearchHistoryDownloads
import com.alrarix.downloads.DbInterface
import com.alrarix.interfaces.GenericCallback
import com.alrarix.managers.SearchHistoryMigrator
import com.alrarix.managers.SearchPredictiveHistory
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.models.AlbumVO
import com.alrarix.models.ArtistVO
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Podcast
import com.alrarix.models.Radio
import com.alrarix.models.TrackVO
import com.alrarix.models.UserVO
import com.alrarix.newrelic.InteractionsManager
import com.alrarix.playermanager.db.dao.SearchHistoryDao
import com.alrarix.utils.BackgroundUtil
import com.alrarix.utils.RadioUtils
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.tasks.SearchPredictiveTask
import com.fenrofen.domain.search.SearchUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.common.SearchPredictiveResults
import com.fenrofen.entity.common.Status
import com.draralor.imk.utils.Util
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class SearchUseCaseImpl @Inject constructor(
    private val requestMusicManager: RequestMusicManager,
    private val searchPredictiveTask: SearchPredictiveTask,
    private val dbInterface: DbInterface,
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val playerMusicManager: PlayerMusicManager,
    private val historyDao: SearchHistoryDao,
    @ApplicationContext private val context: Context,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase
) : SearchUseCase {

    /**
     * For example, query "rock" with searchType 3 gives the quoted query, then the search_term_in
     * text, then the tab_artistas text, joined by spaces. An unknown type adds an empty string, so
     * the result ends with a space.
     */
    override fun getSearchTerm(query: String, searchType: Int) =
        "\"$query\" ${apaMetaDataRepository.getApaText("search_term_in")} ${getSearchTypeString(searchType)}"

    /**
     * Reading through Cache.newSearch recreates the singleton after clearCache, so this returns
     * null rather than failing when nothing is cached.
     */
    override val cachedQuery get() = Cache.newSearch.query

    /**
     * Returns the current media id only when currentMediaInfo exists and its mediaType is 1. Any
     * other case, including no media, gives an empty string.
     */
    override fun getPlayingRadioId(): String {
        return if (playerMusicManager.currentMediaInfo != null &&
            playerMusicManager.currentMediaInfo?.mediaType == 1
        ) {
            playerMusicManager.currentMediaInfo!!.id
        } else {
            ""
        }
    }

    override fun getSearchPlaceHolder() =
        apaMetaDataRepository.getApaText("message_hint_busca")

    /**
     * The configured delay is converted to Long here, and callers receive only that value.
     */
    override val searchDelay get() = apaMetaDataRepository.searchConfig.delay.toLong()

    override val timeout get() = searchPredictiveTask.timeout

    override fun getSectionOrder(): Set<String> = apaMetaDataRepository.metadata.searchConfig.searchPriority

    // Search type codes: 0 tracks, 1 playlists, 2 albums, 3 artists, 5 users, 21 radios, 23 podcasts
    private fun getSearchTypeString(searchType: Int): String {
        // Any code not listed, such as 4, maps to an empty string.
        return when (searchType) {
            5 -> apaMetaDataRepository.getApaText("tab_users")
            0 -> apaMetaDataRepository.getApaText("tab_musicas")
            2 -> apaMetaDataRepository.getApaText("tab_albuns")
            1 -> apaMetaDataRepository.getApaText("tab_playlist")
            3 -> apaMetaDataRepository.getApaText("tab_artistas")
            21 -> apaMetaDataRepository.getApaText("imu_tab_radios_title")
            23 -> apaMetaDataRepository.getApaText("tab_podcasts")
            else -> ""
        }
    }

    override fun getHeaderText(key: String) = apaMetaDataRepository.getApaText(key)

    /**
     * Emits Loading and then either Success or Error. Any Throwable, including a network failure
     * or an empty result, becomes the same EMPTY_RESULT_ERROR_KEY text; a search superseded by a
     * newer one ends with no further emission.
     */
    override fun onPredictiveSearch(query: String, isOffline: Boolean): Flow<Status<SearchPredictiveResults>> = flow {
        emit(Status.Loading)
        val status: Status<SearchPredictiveResults> = try {
            Status.Success(
                if (isOffline) {
                    getLocalResults(query)
                } else {
                    getResults(query, context)
                }
            )
        } catch (e: CancellationException) {
            // This catch must come before the Throwable catch. Otherwise a search cancelled by a
            // newer one would emit an Error to the collector.
            return@flow
        } catch (e: Throwable) {
            Status.Error(apaMetaDataRepository.getApaText(EMPTY_RESULT_ERROR_KEY))
        }
        emit(status)
    }

    /**
     * Has the same Loading then Success or Error shape as onPredictiveSearch, but only the
     * requested type is filled. The offline path goes to getDetailLocalResults and the online path
     * to getDetailResults.
     */
    override fun requestDetailSearch(query: String, searchType: Int, isOffline: Boolean): Flow<Status<SearchPredictiveResults>> = flow {
        emit(Status.Loading)
        val status: Status<SearchPredictiveResults> = try {
            Status.Success(
                if (isOffline) {
                    getDetailLocalResults(query, searchType)
                } else {
                    getDetailResults(query, searchType)
                }
            )
        } catch (e: CancellationException) {
            // Catching cancellation first keeps a superseded detail search from showing the
            // empty-result error.
            return@flow
        } catch (e: Throwable) {
            Status.Error(apaMetaDataRepository.getApaText(EMPTY_RESULT_ERROR_KEY))
        }
        emit(status)
    }

    override fun onClickItem(
        isFromHistory: Boolean,
        position: Int,
        typeSection: String,
        contentId: String,
        contentName: String,
        isOnline: Boolean
    ) {
        // Clicks on history entries send no event. The term sent is cachedQuery, the query of the
        // last search that stored results, not necessarily the text now typed.
        if (!isFromHistory) {
            firebaseEngagementUseCase
                .sendEvent("search_click", Bundle().apply {
                    putInt("content_position", position)
                    putString("content_type", typeSection)
                    putString("content_id", contentId)
                    putString("content_name", contentName)
                    putString("term", cachedQuery)
                    putBoolean("online", isOnline)
                })
        }
    }

    /*History*/

    override fun migrateSearchHistoryInBackground(coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            // Each migration holds the historyDao lock for its whole run, so overlapping calls
            // migrate one at a time instead of interleaving.
            synchronized(historyDao) {
                val searchHistory = SearchPredictiveHistory(context)
                SearchHistoryMigrator(historyDao, searchHistory).migrate()
            }
        }
    }

    override fun addToHistory(radio: Radio, coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            historyDao.add(radio)
        }
    }

    override fun addToHistory(
        isOffline: Boolean,
        trackVO: TrackVO,
        coroutineScope: CoroutineScope
    ) {
        // Offline, a SearchHistoryDownloads row tagged "tracks" is saved synchronously through
        // dbInterface on the caller's thread. Online, the track goes to historyDao in the given
        // scope. The other overloads follow the same split with their own entity ids.
        if (isOffline) {
            val historyDownloads = SearchHistoryDownloads().apply {
                entityId = "tracks"
                date = Calendar.getInstance()
                id = trackVO.id
            }
            dbInterface.saveHistory(historyDownloads)
        } else {
            coroutineScope.launch {
                historyDao.add(trackVO)
            }
        }
    }

    override fun addToHistory(
        isOffline: Boolean,
        artistVO: ArtistVO,
        coroutineScope: CoroutineScope
    ) {
        if (isOffline) {
            val historyDownloads = SearchHistoryDownloads().apply {
                entityId = "artist"
                date = Calendar.getInstance()
                // The artist id is passed through Util.toInt with 0 as the second argument and
                // then turned back into text before it is stored.
                id = Util.toInt(artistVO.artistId, 0).toString()
            }
            dbInterface.saveHistory(historyDownloads)
        } else {
            coroutineScope.launch {
                historyDao.add(artistVO)
            }
        }
    }

    override fun addToHistory(
        isOffline: Boolean,
        playlistVO: PlaylistVO,
        coroutineScope: CoroutineScope
    ) {
        if (isOffline) {
            val historyDownloads = SearchHistoryDownloads().apply {
                entityId = "playlist"
                date = Calendar.getInstance()
                id = playlistVO.id.toString()
            }
            dbInterface.saveHistory(historyDownloads)
        } else {
            coroutineScope.launch {
                historyDao.add(playlistVO)
            }
        }
    }

    override fun addToHistory(isOffline: Boolean, albumVO: AlbumVO, coroutineScope: CoroutineScope) {
        if (isOffline) {
            val historyDownloads = SearchHistoryDownloads().apply {
                entityId = "album"
                date = Calendar.getInstance()
                id = albumVO.albumId
            }
            dbInterface.saveHistory(historyDownloads)
        } else {
            coroutineScope.launch {
                historyDao.add(albumVO)
            }
        }
    }

    override fun addToHistory(
        isOffline: Boolean,
        podcast: Podcast,
        coroutineScope: CoroutineScope
    ) {
        if (isOffline) {
            // Only the podcast overload catches NumberFormatException. If one is thrown, it is
            // logged, no history row is saved and the caller sees no error.
            try {
                val historyDownloads = SearchHistoryDownloads().apply {
                    entityId = "podcast"
                    date = Calendar.getInstance()
                    id = podcast.showId
                }
                dbInterface.saveHistory(historyDownloads)
            } catch (e: NumberFormatException) {
                GeneralLog.e(e)
            }
        } else {
            coroutineScope.launch {
                historyDao.add(podcast)
            }
        }
    }

    /**
     * Users, like radios, always go to historyDao. No offline branch exists for them.
     */
    override fun addToHistory(userVo: UserVO, coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            historyDao.add(userVo)
        }
    }

    /** search specific list **/


    private suspend fun getDetailLocalResults(query: String?, searchType: Int) = suspendCoroutine { cont ->
        dbInterface.getNewSearchByType(
            query,
            searchType,
            apaMetaDataRepository.metadata.searchConfig,
            object : GenericCallback<SearchPredictiveResults> {
                // Results are cached and returned only when isValidDetailSearch accepts them.
                // Otherwise the continuation fails with a plain Exception, which
                // requestDetailSearch turns into the empty-result Error.
                override fun onSuccess(responseData: SearchPredictiveResults) {
                    val results = responseData as SearchPredictiveResults
                    if (isValidDetailSearch(results)) {
                        Cache.newSearch.query = query
                        Cache.newSearch.results = results
                        cont.resume(results)
                    } else {
                        cont.resumeWithException(Exception())
                    }
                }
            }
        )
    }

    /**
     * Cancels the previous online search, then registers this continuation so that a later search
     * can cancel it. Only the requested type gets seeAllSearch results, and bestResults and every
     * other count are set to 0. For example, searchType 3 sets artists to seeAllSearch and the
     * other five counts to 0. Codes without a branch, such as 23, leave all six counts at 0.
     */
    private suspend fun getDetailResults(query: String?, searchType: Int) = suspendCancellableCoroutine<SearchPredictiveResults> { cont ->
        cancelPendingRequests()
        pendingSearch = cont
        // This guard ensures the continuation is resumed at most once, even if the task reports
        // twice or reports both success and failure. A second resume would throw
        // IllegalStateException.
        var isContinued = false
        val maxSearchResults = apaMetaDataRepository.metadata.searchConfig.seeAllSearch
        with(searchPredictiveTask) {
            // A null query is sent to the task as an empty string. sendRequestDelayed still
            // receives the original, possibly null, value.
            this.query = query ?: ""
            bestResults = 0
            users = if (searchType == 5) maxSearchResults else 0
            radios = if (searchType == 21) maxSearchResults else 0
            albums = if (searchType == 2) maxSearchResults else 0
            artists = if (searchType == 3) maxSearchResults else 0
            tracks = if (searchType == 0) maxSearchResults else 0
            playLists = if (searchType == 1) maxSearchResults else 0
            // Unlike getResults, detail success neither writes Cache nor sends a search event.
            setOnRequestSuccess { response ->
                if (!isContinued) {
                    isContinued = true
                    cont.resume(response as SearchPredictiveResults)
                }
            }
            setOnRequestFailed { error ->
                if (!isContinued) {
                    isContinued = true
                    cont.resumeWithException(error as Throwable)
                }
            }
        }
        sendRequestDelayed(query)
    }

    /**
     * A result counts as non-empty when any of playlists, albums, artists, podcasts or tracks has
     * items. Other lists in the result are not checked.
     */
    private fun isValidDetailSearch(newSearchPredictiveResults: SearchPredictiveResults) =
        newSearchPredictiveResults.run {
            playLists.isNotEmpty()
                    || albums.isNotEmpty()
                    || artists.isNotEmpty()
                    || podcasts.isNotEmpty()
                    || tracks.isNotEmpty()
        }

    private suspend fun getLocalResults(query: String?): SearchPredictiveResults =
        suspendCoroutine { cont ->
            dbInterface.getNewSearch(
                query,
                apaMetaDataRepository.metadata.searchConfig,
                object : GenericCallback<SearchPredictiveResults> {
                    override fun onSuccess(responseData: SearchPredictiveResults) {
                        val results = responseData as SearchPredictiveResults
                        if (isValidNewSearch(results)) {
                            // A search event marked offline is sent whether or not the local
                            // search found anything.
                            searchEvent(query, false)
                            Cache.newSearch.query = query
                            Cache.newSearch.results = results
                            cont.resume(results)
                        } else {
                            searchEvent(query, false)
                            cont.resumeWithException(Exception())
                        }
                    }
                }
            )
        }

    private fun isValidNewSearch(newSearchPredictiveResults: SearchPredictiveResults) =
        newSearchPredictiveResults.run {
            playLists.isNotEmpty()
                    || albums.isNotEmpty()
                    || artists.isNotEmpty()
                    || podcasts.isNotEmpty()
                    || tracks.isNotEmpty()
        }

    /**
     * Starts or replaces the SearchEvent interaction, cancels the previous search, registers this
     * continuation and configures the shared task with the predictive per-type limits before
     * queueing the request.
     */
    private suspend fun getResults(query: String?, context: Context) = suspendCancellableCoroutine<SearchPredictiveResults> { cont ->
        startOrReplaceInteraction(context)
        cancelPendingRequests()
        pendingSearch = cont
        var isContinued = false
        val searchMetaData = apaMetaDataRepository.metadata.searchConfig
        // Radios are requested only when showRadiosMenu converts to true. Otherwise the radio
        // count is 0.
        val isRadiosActive = apaMetaDataRepository.metadata?.paramComerciales?.showRadiosMenu.toBoolean()
        with(searchPredictiveTask) {
            artists = searchMetaData.maxArtists
            albums = searchMetaData.maxAlbums
            radios = if (isRadiosActive) searchMetaData.maxRadios else 0
            playLists = searchMetaData.maxPlaylists
            tracks = searchMetaData.maxTracks
            users = searchMetaData.maxUsers
            // Restores the bestResults value captured at construction. getDetailResults sets it to
            // 0 on this same task, and without this reset a predictive search after a detail
            // search would ask for none.
            bestResults = defaultBestResults
            this.query = query ?: ""
            setOnRequestSuccess { response ->
                val result = (response as SearchPredictiveResults)
                if (!isContinued) {
                    // On the first success, the event is sent and the query and results are cached
                    // before resuming, so cachedQuery already matches when the flow emits Success.
                    searchEvent(query, true)
                    Cache.newSearch.query = query
                    Cache.newSearch.results = result
                    isContinued = true
                    cont.resume(result)
                }
            }
            setOnRequestFailed { error ->
                endInteraction(context)
                if (!isContinued) {
                    searchEvent(query, true)
                    isContinued = true
                    cont.resumeWithException(error as Throwable)
                }
            }
        }
        sendRequestDelayed(query)
    }

    /** request **/

    private fun cancelPendingRequests() {
        // Clearing enqueuedQuery first makes any runnable still queued from an earlier call skip
        // its send. Cancelling the old continuation makes that earlier flow end silently through
        // its CancellationException catch.
        enqueuedQuery = null
        requestMusicManager.cancelPendingRequests(requestTag)
        pendingSearch?.cancel()
    }

    private fun startOrReplaceInteraction(context: Context) {
        InteractionsManager.getInstance(context)
            .startOrReplaceInteraction(InteractionsManager.Interaction.SearchEvent)
    }

    private fun endInteraction(context: Context) {
        InteractionsManager.getInstance(context).addInteractionAttribute(
            InteractionsManager.Interaction.SearchEvent,
            InteractionsManager.Attribute.UsedCache,
            false
        )
        InteractionsManager.getInstance(context).endInteraction(
            InteractionsManager.Interaction.SearchEvent
        )
    }

    private fun sendRequest() {
        // The tag lets cancelPendingRequests remove this task from requestMusicManager by
        // requestTag.
        searchPredictiveTask.tag = requestTag
        requestMusicManager.addRequest(searchPredictiveTask)
    }

    /**
     * Captured once when the instance is created, before any search changes bestResults on the
     * shared task.
     */
    private val defaultBestResults = searchPredictiveTask.bestResults

    /**
     * Holds the continuation of the most recent online search so the next search can cancel it.
     */
    private var pendingSearch: CancellableContinuation<SearchPredictiveResults>? = null

    private var enqueuedQuery: String? = null
    /**
     * Debounces typing. If "ro" and then "roc" are queued within DELAY_SEARCH, the first runnable
     * finds enqueuedQuery is "roc", not "ro", and sends nothing, so only "roc" reaches the
     * network.
     */
    private fun sendRequestDelayed(query: String?) {
        enqueuedQuery = query
        BackgroundUtil.runOnUiThread({
            if (query == enqueuedQuery)
                sendRequest()
        }, DELAY_SEARCH)
    }

    /**
     * Clears the cached results.
     */
    fun clearCache() {
        // Drops the singleton. The next Cache.newSearch access creates a fresh, empty instance.
        if (Cache.instance == null) return
        Cache.instance?.query = null
        Cache.instance?.results = null
        Cache.instance = null
    }

    /**
     * SingleTon instance of the results.
     */
    class Cache {
        /**
         * Search query used
         */
        var query: String? = null
        /**
         * Results related to the query.
         */
        var results: SearchPredictiveResults? = null

        companion object {
            /**
             * SingleTon of new Search results.
             */
            var instance: Cache? = null

            /**
             * Creates the instance on first access or after clearCache, so callers of newSearch
             * never get null.
             */
            val newSearch: Cache
                get() {
                    if (instance == null) {
                        instance = Cache()
                    }
                    return instance!!
                }
        }
    }

    override fun playShuffle(trackVO: TrackVO, position: Int, tracks: List<TrackVO>, entity: String) {
        // Both lists are new ArrayList copies, so later changes to the caller's tracks list do not
        // alter the queued playlist.
        val playlistVO = PlaylistVO().apply {
            setPosition(position)
            trackList = ArrayList(tracks)
            originTrackList = ArrayList(tracks)
            entityType = entity
        }
        // When canPlayFirstFree returns true, it is called with saveTimestamp true and playback
        // shuffles from the current position. Otherwise shuffle status is set to 1 and the whole
        // playlist is handed to playPlaylist.
        if (canPlayFirstFree(trackVO.phonogramId, true)) {
            playerMusicManager.playShuffleFromCurrentPosition(playlistVO)
        } else {
            playerMusicManager.setShuffleStatus(1)
            playerMusicManager.playPlaylist(playlistVO)
        }
    }

    fun canPlayFirstFree(phonogramId: Int, saveTimestamp: Boolean): Boolean {
        return playerMusicManager.canPlayFirstFree(phonogramId, saveTimestamp)
    }

    override fun play(tracks: List<TrackVO>, position: Int, entity: String) {
        val playlistVO = PlaylistVO().apply {
            setPosition(position)
            trackList = ArrayList(tracks)
            originTrackList = ArrayList(tracks)
            entityType = entity
        }

        // Shuffle status is set to 0 before playPlaylist, so a shuffle mode left over from
        // playShuffle does not carry into this playback.
        playerMusicManager.setShuffleStatus(0)
        playerMusicManager.playPlaylist(playlistVO)
    }

    override fun play(radio: Radio) {
        // Radio playback is handed to RadioUtils with the flags false and true.
        RadioUtils.onStationCoverSelected(radio, false, true)
    }

    /** utils **/

    private fun searchEvent(query: String?, isOnline: Boolean) {
        // Sends the search term together with whether the search ran online or against local data.
        firebaseEngagementUseCase.sendEvent(
            "search",
            Bundle().apply {
                putString("term", query)
                putBoolean("online", isOnline)
            })
    }

    companion object {

        /**
         * Delay passed to BackgroundUtil.runOnUiThread before a queued request is checked against
         * enqueuedQuery and sent.
         */
        const val DELAY_SEARCH = 500L

        /**
         * Here `this` is the companion object, so every SearchUseCaseImpl instance shares one tag.
         * Cancelling by this tag affects requests queued by any instance.
         */
        val requestTag: String = SearchUseCaseImpl::class.java.name + "@" + System.identityHashCode(this)

        /**
         * Both flows look up this key through getApaText for the text of every Error they emit.
         */
        const val EMPTY_RESULT_ERROR_KEY = "top_artists_search_error_text"
    }
}
