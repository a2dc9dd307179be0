/*
 * Fetches recommended artists by building an ArtistRecommendationsTask for the hashed id of the
 * user stored in shared preferences. The task is tagged and queued on the request manager. The
 * call suspends until one of the task's listeners resumes it with a list.
 */
package com.fenrofen.data.repository.recommendations

import android.content.Context
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.requestmanager.RequestTask
import com.fenrofen.data.tasks.ArtistRecommendationsTask
import com.fenrofen.entity.home_recommendations.RecommendedArtist
import com.draralor.imk.model.User
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ArtistRecommendationsRepositoryImpl @Inject constructor(
    private val context: Context,
    private val requestMusicManager: RequestMusicManager
) : ArtistRecommendationsRepository {

    private val tagName = ArtistRecommendationsRepositoryImpl::class.java.name
    /**
     * Adds this instance's identity hash to the class name, so tasks from different repository
     * instances carry different tags.
     */
    private val requestTag = "$tagName@${System.identityHashCode(this)}"

    override suspend fun getRecommendedArtists(): List<RecommendedArtist> =
        suspendCoroutine { continuation ->
            val userHashedId = User.loadSharedPreference(context).hashedId ?: ""
            val task = ArtistRecommendationsTask(context, userHashedId)

            task.setOnRequestSuccess(RequestTask.OnRequestListenerSuccess { response ->
                continuation.resume(response as List<RecommendedArtist>)
            })

            // A failed request yields no recommendations instead of an error
            task.setOnRequestFailed(RequestTask.OnRequestListenerFailed {
                continuation.resume(emptyList())
            })

            task.tag = requestTag
            requestMusicManager.addRequest(task)
        }
}
