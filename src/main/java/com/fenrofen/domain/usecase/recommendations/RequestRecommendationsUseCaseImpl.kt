/*
 * Fetches playlist recommendations for a list of artist ids by turning a callback-based post task
 * into a suspending call, then reports the outcome as a Status flow. doRequest emits Loading,
 * awaits requestRecommendations, and emits Success, or Error with a text looked up through
 * getErrorMsgFromException. requestRecommendations sets the artist ids and both callbacks on the
 * injected task before handing it to the request manager.
 */
package com.fenrofen.domain.usecase.recommendations

import androidx.annotation.VisibleForTesting
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.ProfileOnboardingPostTask
import com.alrarix.models.PlaylistVO
import com.alrarix.models.exceptions.CustomNetworkException
import com.alrarix.models.exceptions.OnboardAlreadyCreatedException
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.recommendations.RequestRecommendationsUseCase
import com.fenrofen.entity.common.Status
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class RequestRecommendationsUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository,
    private val profileOnboardingPostTask: ProfileOnboardingPostTask,
    private val requestMusicManager: RequestMusicManager
) : RequestRecommendationsUseCase {

    /**
     * Both constants are keys for the repository's text lookup, not the displayed text.
     */
    companion object {
        @VisibleForTesting const val DISCONNECTED_MESSAGE = "dialog_disconected_message"
        @VisibleForTesting const val GENERIC_ERROR_KEY = "alert_title_offline_content"
    }

    /**
     * Emits Loading, then one Success or Error. Exceptions become Error text instead of being
     * thrown.
     */
    override fun doRequest(artistIds: ArrayList<Int>): Flow<Status<ArrayList<PlaylistVO>>> = flow {
        // Loading goes out before the suspending call, so collectors see it while the request is
        // in flight.
        emit(Status.Loading)
        val result: Status<ArrayList<PlaylistVO>> = try {
            val recommendations = requestRecommendations(artistIds)
            Status.Success(recommendations)
        } catch (ex: Exception) {
            Status.Error(getErrorMsgFromException(ex))
        }
        emit(result)
    }

    override fun getErrorMsgFromException(throwable: Throwable) =
        if (throwable is CustomNetworkException) {
            // A CustomNetworkException selects the disconnected text; every other throwable
            // selects the generic one.
            apaRepository.getApaText(DISCONNECTED_MESSAGE)
        } else {
            apaRepository.getApaText(GENERIC_ERROR_KEY)
        }

    override suspend fun requestRecommendations(artistIds: ArrayList<Int>): ArrayList<PlaylistVO> =
        suspendCoroutine { continuation ->
            profileOnboardingPostTask.setArtistIds(artistIds)
            profileOnboardingPostTask.setOnRequestSuccess { response ->
                continuation.resume(response as ArrayList<PlaylistVO>)
            }
            profileOnboardingPostTask.setOnRequestFailed { throwable ->
                val exception = throwable as Throwable
                // An already created onboarding is not an error, it just yields no recommendations
                if (exception is OnboardAlreadyCreatedException) {
                    continuation.resume(ArrayList())
                } else {
                    // This exception surfaces from requestRecommendations and is turned into
                    // Status.Error by doRequest.
                    continuation.resumeWithException(exception)
                }
            }
            // Added last so the ids and both callbacks are already set when the task runs.
            requestMusicManager.addRequest(profileOnboardingPostTask)
        }
}
