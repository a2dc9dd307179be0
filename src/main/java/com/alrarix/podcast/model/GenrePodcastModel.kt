/*
 * Backs the genre list screen. It queues a genre request on the shared request manager and relays
 * the task's success or failure to the given callbacks. The loaded genres and chosen position live
 * in one companion-held Cache that outlives model instances, and clearCache drops that holder, so
 * the next read or save builds a new empty one.
 */
package com.alrarix.podcast.model

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.GenrePodcastTask
import com.alrarix.mvp.models.BaseModel
import com.alrarix.podcast.contract.GenrePodcastMVP
import com.alrarix.requestmanager.RequestTask
import com.draralor.imk.firebase.FirebaseEngagement

@StabilityInferred(parameters = 0)
class GenrePodcastModel(val context: Context) : BaseModel(context), GenrePodcastMVP.Model {
    override fun clearCache() {
        if (Cache.instance == null){
            return
        }

        Cache.instance?.genres = null
        Cache.instance?.position = null
        Cache.instance = null
    }

    override fun requestGenresPodcast(successCallback: GenericCallback<List<GenrePodcast>>, errorCallback: ErrorCallback) {
        // The task is only queued here; results arrive later through the two callbacks, not as a
        // return value.
        val genrePodcastTask: RequestTask<*> = GenrePodcastTask(context).apply {
            setOnRequestSuccess {
                successCallback.onSuccess(it)
            }

            setOnRequestFailed {
                errorCallback.onError(it)
            }
        }

        RequestMusicManager.getInstance().addRequest(genrePodcastTask)
    }

    override fun saveGenres(genres: List<GenrePodcast>) {
        Cache.genres.genres = genres
    }

    override fun getGenres(): List<GenrePodcast>? {
        return Cache.genres.genres
    }

    override fun getPositionGenre(): Int? {
        return Cache.genres.position
    }

    /**
     * This is true whenever a holder exists, even an empty one: getGenres and getPositionGenre go
     * through Cache.genres, which creates it, so reading alone turns this to true.
     */
    override fun isPodcastCache(): Boolean {
        return Cache.instance != null
    }

    override fun savePositionGenre(position: Int) {
        Cache.genres.position = position
    }

    override fun sendScreenName() {
        FirebaseEngagement.sendScreen(context, "podcasts_categories")
    }

    // Process-wide holder for the loaded genres and the selected position.
    class Cache {
        var genres: List<GenrePodcast>? = null
        var position: Int? = null

        companion object {
            var instance: Cache? = null

            /**
             * Creates the shared holder on first access; every save and read of genres or position
             * goes through this getter.
             */
            val genres: Cache
                get() {
                    if (instance == null) {
                        instance = Cache()
                    }

                    return instance!!
                }
        }
    }
}
