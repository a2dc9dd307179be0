package com.fenrofen.domain.usecase.recommendations

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.AddFavouriteArtistTask
import com.alrarix.managers.request.tasks.ProfileDetailTask
import com.alrarix.models.exceptions.CustomNetworkException
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.tasks.FavoriteArtistTask
import com.fenrofen.domain.recommendations.MakeArtistsFavouriteUseCase
import com.fenrofen.entity.common.Status
import com.draralor.imk.model.User

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class MakeArtistsFavouriteUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository,
    private val addFavouriteArtistTask: AddFavouriteArtistTask,
    private val favoriteArtistsTask: FavoriteArtistTask,
    private val requestMusicManager: RequestMusicManager,
) : MakeArtistsFavouriteUseCase {
    /**
     * Executes the request to set the users preferred artists selected in the last step of the on-boarding,
     * emitting a loading status first and then either a success or an error status.
     */
    override fun doRequest(artistIds: ArrayList<Int>): Flow<Status<Any?>> {
        return flow {
            // Loading is emitted before the request suspends, so collectors always see it first.
            emit(Status.Loading)
            val result: Status<Any?> = try {
                val response = requestAddFavouriteArtist(artistIds)
                Status.Success(response)
            } catch (e: Exception) {
                val errorMessage = getErrorMsgFromException(e)
                Status.Error(errorMessage)
            }
            emit(result)
        }
    }

    /**
     * Interprets the content of an exception thrown during the request
     * @param throwable Exception thrown during the request
     * @return Error message related to the exception
     */
    override fun getErrorMsgFromException(throwable: Throwable): String {
        // Only CustomNetworkException selects the disconnected text; every other throwable maps to
        // the generic key.
        return if (throwable is CustomNetworkException) {
            apaRepository.getApaText(DISCONNECTED_MESSAGE)
        } else {
            apaRepository.getApaText(GENERIC_ERROR_KEY)
        }
    }

    override fun hideArtistSectionFromHome(context: Context) {
        // The onboarding flag is saved to shared preferences before the profile detail cache is
        // cleared.
        val user: User = User.loadSharedPreference(context)
        user.setHasOnBoarding(true)
        user.saveSharedPreference(context)
        requestMusicManager.clearCache(ProfileDetailTask(context))
    }

    /**
     * executes the request and then clears the favourite artists cache
     * @param artistIds list of preferred artist ids as Integers
     */
    override suspend fun requestAddFavouriteArtist(artistIds: ArrayList<Int>): Any? =
        suspendCoroutine { continuation ->
            addFavouriteArtistTask.setArtistTopIds(artistIds)
            // Success and failure both clear the favourite artists cache. Success resumes with null,
            // and a failed request throws its error here.
            addFavouriteArtistTask.setOnRequestSuccess { response ->
                requestMusicManager.clearCache(favoriteArtistsTask)
                continuation.resume(null)
            }
            addFavouriteArtistTask.setOnRequestFailed { error ->
                requestMusicManager.clearCache(favoriteArtistsTask)
                continuation.resumeWithException(error)
            }
            // The request is queued only after both callbacks are set. A continuation may be
            // resumed once, so at most one callback may fire.
            requestMusicManager.addRequest(addFavouriteArtistTask)
        }

    companion object {
        /**
         * These strings are text keys looked up in the APA repository; tests read them, so they
         * must keep matching the stored keys.
         */
        @VisibleForTesting
        const val DISCONNECTED_MESSAGE = "dialog_disconected_message"

        @VisibleForTesting
        const val GENERIC_ERROR_KEY = "alert_title_offline_content"
    }
}
