/*
 * Builds a shuffled predictive radio track list in two request stages. The first stage fetches
 * predicted tracks. The unnamed ones are then re-fetched through getFetchInfo, and the two groups
 * are merged. Both tasks are tagged with their class's REQUEST_TAG and queued on the
 * RequestMusicManager singleton, which is what lets cancelPendingRequests stop either stage.
 */
package com.alrarix.repository

import android.content.Context
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.FetchInfoTask
import com.alrarix.managers.request.tasks.RadioPredictiveTask
import com.alrarix.models.TrackVO
import com.alrarix.repository.interfaces.RadioPredictiveRepository
import com.alrarix.repository.interfaces.RadioPredictiveRepository.OnRadioPredictiveCallback
import java.util.Collections
import java.util.Random

class RadioPredictiveImpl (val context: Context): RadioPredictiveRepository {

    /**
     * The tags belong to each task class, not to this instance, so this also cancels matching
     * requests queued from elsewhere.
     */
    override fun cancelPendingRequests() {
        getRequest().cancelPendingRequests(RadioPredictiveTask.REQUEST_TAG)
        getRequest().cancelPendingRequests(FetchInfoTask.REQUEST_TAG)
    }

    override fun getFetchInfo(listIds: List<Int>,
                              callback: OnRadioPredictiveCallback) {
        FetchInfoTask(context, listIds).also {
            it.setTag(FetchInfoTask.REQUEST_TAG)

            it.setOnRequestSuccess { request ->
                callback.onSuccess(request)
            }
            it.setOnRequestFailed { response ->
                callback.onError(response)
            }
        }.also {
            getRequest().addRequest(it)
        }
    }

    override fun getRadioPredictive(idPrediction: String?, type: Int,
                                    callback: OnRadioPredictiveCallback) {
        RadioPredictiveTask(context, type, idPrediction).also {
            it.setTag(RadioPredictiveTask.REQUEST_TAG)

            it.setOnRequestSuccess { tracks ->
                val tracksPartition = tracks!!.partition {
                    it.name.isNullOrEmpty()
                }

                val tracksWithoutMetadata = tracksPartition.first
                val tracksWithMetadata = tracksPartition.second

                // This fetch runs even when every track has a name, in which case it sends an
                // empty id list.
                getFetchInfo(getIdTracks(tracksWithoutMetadata), object : OnRadioPredictiveCallback {
                    override fun onSuccess(tracksFetchInfo: List<TrackVO>) {
                        val finalTracks = ArrayList<TrackVO>()
                        finalTracks.addAll(tracksWithMetadata)
                        finalTracks.addAll(tracksFetchInfo)

                        val seed = System.nanoTime()
                        // The seed comes from nanoTime, so the fetched and named tracks end up in
                        // a different order on each call.
                        Collections.shuffle(finalTracks, Random(seed))

                        callback.onSuccess(finalTracks)
                    }

                    // A failed metadata fetch drops the already named tracks and reports only the
                    // error.
                    override fun onError(response: Throwable) {
                        callback.onError(response)
                    }
                })
            }

            it.setOnRequestFailed { response ->
                callback.onError(response)
            }
        }.also {
            getRequest().addRequest(it)
        }
    }

    private fun getIdTracks(trackWithoutMetadata: List<TrackVO>): List<Int> {
        // Tracks are identified for the metadata fetch by phonogramId.
        return trackWithoutMetadata.map { it.phonogramId }
    }

    private fun getRequest(): RequestMusicManager = RequestMusicManager.getInstance()

}
