/*
 * Runs a predictive search limited to artists and exposes it as a flow of loading, success or
 * error states. onPredictiveSearch emits Loading, then suspends in getArtistVO, which configures
 * the one shared SearchPredictiveTask, registers its callbacks and queues it on
 * RequestMusicManager. The first callback to fire resumes the coroutine. The mutex serializes
 * calls because the task and its listeners are shared state. Any failure becomes an error state
 * that carries text looked up by key.
 */
package com.fenrofen.domain.usecase.artists

import android.content.Context

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.internal.StabilityInferred

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.models.ArtistVO
import com.alrarix.requestmanager.RequestTask
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.tasks.SearchPredictiveTask
import com.fenrofen.domain.artists.TopArtistSearchUseCase
import com.fenrofen.entity.common.SearchPredictiveResults
import com.fenrofen.entity.common.Status

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.jetbrains.annotations.TestOnly

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

@StabilityInferred(parameters = 0)
class TopArtistSearchUseCaseImpl @VisibleForTesting @TestOnly constructor(
    private val searchPredictiveTask: SearchPredictiveTask,
    private val apaMetaDataRepository: ApaMetaDataRepository
) : TopArtistSearchUseCase {

    /**
     * The injected constructor builds its own task from the context, while the primary one lets
     * tests pass a task in.
     */
    @Inject constructor(
        context: Context,
        apaMetaDataRepository: ApaMetaDataRepository
    ) : this(SearchPredictiveTask(context), apaMetaDataRepository)

    private val tagName = this.javaClass.name

    // One request at a time on the shared task, so its listeners belong to a single call
    private val searchMutex = Mutex()

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    @TestOnly
    suspend fun getArtistVO(query: String) = searchMutex.withLock { suspendCoroutine<List<ArtistVO>> {
        // Ensures the continuation is resumed only once
        var resumed = false
        searchPredictiveTask.tag = tagName
        // Only artists are requested, up to 40, and every other category is set to zero so the
        // response carries artists alone.
        searchPredictiveTask.artists = MAX_RESULTS_ALLOWED
        searchPredictiveTask.bestResults = 0
        searchPredictiveTask.albums = 0
        searchPredictiveTask.radios = 0
        searchPredictiveTask.playLists = 0
        searchPredictiveTask.tracks = 0
        searchPredictiveTask.users = 0
        searchPredictiveTask.query = query
        searchPredictiveTask.setOnRequestSuccess { data ->
            val result = data as SearchPredictiveResults
            if (!resumed) {
                resumed = true
                it.resume(result.artists)
            }
        }
        searchPredictiveTask.setOnRequestFailed { error ->
            if (!resumed) {
                resumed = true
                it.resumeWithException(error as Throwable)
            }
        }
        // addRequest queues the task, and the coroutine stays suspended with the mutex held until
        // one of the listeners fires.
        RequestMusicManager.getInstance().addRequest(searchPredictiveTask)
    } }

    override fun onPredictiveSearch(query: String): Flow<Status<List<ArtistVO>>> = flow {
        try {
            emit(Status.Loading)
            emit(Status.Success(getArtistVO(query)))
        } catch (e: Throwable) {
            emit(Status.Error(apaMetaDataRepository.getApaText(EMPTY_RESULT_ERROR_KEY)))
        }
    }

    /**
     * The delay is read from the repository's search config on each access and is not cached.
     */
    override val searchDelay get() = apaMetaDataRepository.searchConfig.delay.toLong()

    override val timeout: Int get() = searchPredictiveTask.timeout

    companion object {
        const val EMPTY_RESULT_ERROR_KEY = "top_artists_search_error_text"
        private const val MAX_RESULTS_ALLOWED = 40
    }
}
