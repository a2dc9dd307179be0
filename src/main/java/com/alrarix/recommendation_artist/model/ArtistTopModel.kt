/*
 * Implements the artist-top model: pages of top artists come from an ArtistTopRepository,
 * favourite artists and predictive search go through request tasks, and analytics events go to
 * AnalyticsManager. A companion-held Cache singleton keeps the loaded list, the selected artists,
 * a search count and the more-pages flag, so a later model instance can serve the first page from
 * memory. The instance flag canRequestMorePlaylists is reset to false before each repository call
 * and set true only when a page comes back non-empty. saveCache copies that flag into the cache,
 * and clearCache discards the whole singleton.
 */
package com.alrarix.recommendation_artist.model

import android.content.Context
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.managers.AnalyticsManager
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.FavoriteArtistsTask
import com.alrarix.managers.request.tasks.NewSearchPredictiveTask
import com.alrarix.models.ArtistTop
import com.alrarix.models.ArtistVO
import com.alrarix.models.NewSearchPredictiveResults
import com.alrarix.mvp.models.BaseModel
import com.alrarix.recommendation_artist.contract.ArtistTopMVP
import com.alrarix.repository.ArtistTopRepositoryImpl
import com.alrarix.repository.interfaces.ArtistTopRepository
import com.alrarix.requestmanager.RequestTask
import java.util.ArrayList

class ArtistTopModel(context: Context): BaseModel(context), ArtistTopMVP.Model {

    /**
     * This shared state outlives any one model; instance stays null until getSortParam first runs,
     * and clearCache sets it back to null.
     */
    class Cache {
        var canRequestMorePlaylists = false
        var listArtists: ArrayList<ArtistTop>? = ArrayList()
        var artistSelected: ArrayList<ArtistTop>? = null
        var countSearch: Int = 0

        companion object {
            var instance: Cache? = null

            // Returns the shared cache, creating it on first use
            fun getSortParam(): Cache {
                if (instance == null) {
                    instance = Cache()
                }
                return instance!!
            }
        }
    }

    private val searchTask: NewSearchPredictiveTask

    /**
     * Set to false when a repository fetch starts and to true once a non-empty page arrives;
     * canRequestMorePlaylists(Int) reads it.
     */
    var canRequestMorePlaylists = false
    var repository: ArtistTopRepository = ArtistTopRepositoryImpl(context)

    init {
        searchTask = NewSearchPredictiveTask(context)
    }

    /**
     * Allows another page only when the last fetch returned items and the size is at a 100
     * boundary or one past it. For example, 200 and 201 pass, while 150 and 202 fail; a size of 0
     * is always refused.
     */
    override fun canRequestMorePlaylists(sectionSize: Int): Boolean {
        return canRequestMorePlaylists && sectionSize != 0 && (sectionSize % 100 == 0
                || sectionSize % 100 == 1)
    }

    override fun getArtistTop(
        startPosition: Int,
        pagination: Int,
        successCallback: GenericCallback<ArrayList<ArtistTop>>,
        errorCallback: ErrorCallback
    ) {
        // On a cache hit, a copy of the cached list is returned synchronously and startPosition
        // and pagination are ignored. An empty cached list still counts as a hit. The paging flag
        // is restored only after successCallback returns.
        if (Cache.instance != null && Cache.instance!!.listArtists != null) {
            val listArtistTop = ArrayList<ArtistTop>()
            Cache.instance?.listArtists?.let { list ->
                listArtistTop.addAll(list)
            }
            successCallback.onSuccess(listArtistTop)
            canRequestMorePlaylists = Cache.instance!!.canRequestMorePlaylists
        } else {
            canRequestMorePlaylists = false
            repository.getArtistTopByPagination(startPosition, pagination, object : ArtistTopRepository.OnArtistTopRepositoryCallback<ArrayList<ArtistTop>> {
                override fun onSuccess(data: ArrayList<ArtistTop>) {
                    if (data.isNotEmpty()) {
                        canRequestMorePlaylists = true
                    }
                    // The first page replaces the cached list and flag, creating the cache again
                    // if clearCache dropped it.
                    Cache.getSortParam().listArtists?.clear()
                    Cache.getSortParam().listArtists?.addAll(data)
                    Cache.getSortParam().canRequestMorePlaylists = canRequestMorePlaylists
                    successCallback.onSuccess(data)
                }

                override fun onError(error: Throwable?) {
                    errorCallback.onError(error)
                }
            })
        }

    }

    override fun getCacheSearch(): Int = if (Cache.instance != null) Cache.instance!!.countSearch else 0

    override fun getCacheArtistSelected() = if(Cache.instance != null) Cache.instance?.artistSelected else null

    override fun getFavouriteArtists(
        success: GenericCallback<ArrayList<ArtistVO>>,
        error: ErrorCallback
    ) {
        // Success and failure are forwarded to the caller's callbacks, and the task is queued on
        // RequestMusicManager.
        val task: RequestTask<List<ArtistVO?>?> = FavoriteArtistsTask(context, 20)
        task.setOnRequestSuccess(RequestTask.OnRequestListenerSuccess<List<ArtistVO?>?> { response: List<ArtistVO?>? ->
            success.onSuccess(response as ArrayList<ArtistVO>?)
        })
        task.setOnRequestFailed(RequestTask.OnRequestListenerFailed<Throwable> { throwable: Throwable? ->
            error.onError(throwable)
        })
        RequestMusicManager.getInstance().addRequest(task)
    }

    override fun requestMoreArtist(
        startPosition: Int,
        pagination: Int,
        successCallback: GenericCallback<ArrayList<ArtistTop>>,
        errorCallback: ErrorCallback
    ) {
        // A later page is appended to the cached list only when it is non-empty, but the cached
        // flag is updated either way, so an empty page stops further paging.
        canRequestMorePlaylists = false
        repository.getArtistTopByPagination(startPosition, pagination, object : ArtistTopRepository.OnArtistTopRepositoryCallback<ArrayList<ArtistTop>> {
            override fun onSuccess(data: ArrayList<ArtistTop>) {
                if (data.isNotEmpty()) {
                    canRequestMorePlaylists = true
                    Cache.getSortParam().listArtists?.addAll(data)
                }
                Cache.getSortParam().canRequestMorePlaylists = canRequestMorePlaylists
                successCallback.onSuccess(data)
            }

            override fun onError(error: Throwable?) {
                errorCallback.onError(error)
            }

        })
    }

    override fun requestSearch(
        query: String,
        successCallback: GenericCallback<NewSearchPredictiveResults>,
        errorCallback: ErrorCallback
    ) {
        // Calls cancelPendingRequests before reconfiguring and resending the one reused
        // searchTask. Only artists are requested, up to 40, and every other result type is set to
        // 0.
        cancelPendingRequests()
        searchTask.setMaxResultsArtist(40)
        searchTask.setMaxBestResults(0)
        searchTask.setMaxResultsAlbums(0)
        searchTask.setMaxResultsRadios(0)
        searchTask.setMaxResultsPlaylist(0)
        searchTask.setMaxResultsTracks(0)
        searchTask.setMaxResultsUsers(0)
        searchTask.setQuery(query)
        searchTask.setOnRequestSuccess { result: NewSearchPredictiveResults? -> successCallback.onSuccess(result) }
        searchTask.setOnRequestFailed { error: Throwable? ->
            errorCallback.onError(error)
        }
        sendRequest(searchTask)
    }

    override fun saveCache(
        listArtistTopSection: ArrayList<ArtistTop>,
        artistSelected: ArrayList<ArtistTop>,
        count: Int
    ) {
        // Replaces the cached list contents and stores the selected list by reference, together
        // with the count and the current paging flag.
        Cache.getSortParam().listArtists?.clear()
        Cache.getSortParam().listArtists?.addAll(listArtistTopSection)
        Cache.getSortParam().artistSelected = artistSelected
        Cache.getSortParam().countSearch = count
        Cache.getSortParam().canRequestMorePlaylists = canRequestMorePlaylists
    }

    override fun clearCache() {
        // Empties the list and fields before dropping the singleton, so anything still holding the
        // old Cache or its list sees it cleared. A model's next getArtistTop then fetches from the
        // repository.
        if (Cache.instance == null) return
        Cache.instance!!.listArtists?.clear()
        Cache.instance!!.artistSelected = null
        Cache.instance!!.countSearch = 0
        Cache.instance!!.canRequestMorePlaylists = false
        Cache.instance = null
    }

    private fun sendEvent(category: String, action: String, label: String) =
        AnalyticsManager.getInstance(context).sendEvent(category, action, label)

    override fun sendAnalyticGridArtist(artistTop: ArtistTop) {
        sendEvent("ANALYTICS_ACTION_RECOMMENDATIONS", "ANALYTICS_ACTION_SECTION_ARTIST", artistTop.name)
    }

    override fun sendAnalyticSearchArtist(artistTop: ArtistTop) {
        // Unlike the other events, the action here is built from two getApaText lookups joined by
        // " - ", and the label is the artist name.
        val event = getApaText("ANALYTICS_ACTION_SECTION_ARTIST") + " - " + getApaText("ANALYTICS_ACTION_SEARCH")
        sendEvent("ANALYTICS_ACTION_RECOMMENDATIONS", event, artistTop.name)
    }

    override fun sendAnalyticNext() {
        sendEvent("ANALYTICS_ACTION_RECOMMENDATIONS", "ANALYTICS_ACTION_SECTION_ARTIST", "ANALYTICS_ACTION_FOLLOW")
    }

    override fun sendAnalyticSkip() {
        sendEvent("ANALYTICS_ACTION_RECOMMENDATIONS", "ANALYTICS_ACTION_SECTION_ARTIST", "ANALYTICS_ACTION_SKIP")
    }

    override fun sendAnalyticCleanSection() {
        sendEvent("ANALYTICS_ACTION_RECOMMENDATIONS", "ANALYTICS_ACTION_SECTION_ARTIST", "ANALYTICS_ACTION_CLEAR_SECTION")
    }
}
