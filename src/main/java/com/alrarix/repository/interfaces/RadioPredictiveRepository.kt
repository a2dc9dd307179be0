/*
 * Declares predictive radio track loading, by prediction id and type or by a list of numeric ids,
 * both answering with TrackVO lists.
 */
package com.alrarix.repository.interfaces

import com.alrarix.models.TrackVO

interface RadioPredictiveRepository {

    fun getRadioPredictive(
        idPrediction: String?,
        type: Int,
        callback: OnRadioPredictiveCallback
    )

    fun getFetchInfo(
        listIds: List<Int>,
        callback: OnRadioPredictiveCallback
    )

    fun cancelPendingRequests()

    interface OnRadioPredictiveCallback {
        fun onSuccess(tracks: List<TrackVO>)
        fun onError(response: Throwable)
    }
}
