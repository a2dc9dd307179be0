/*
 * Fetches one radio station by its ID and reports the outcome as a flow of Status values.
 * requestRadio emits Loading, then suspends on requestSuspendRadio, which turns the callback-based
 * requestTaskRadio into a coroutine. That method queues a DarstationsTask on RequestMusicManager,
 * finds the station in the response and maps it into a Radio. A failed request or a missing
 * station resumes the coroutine with an exception, so the flow ends with either Success or Error.
 */
package com.fenrofen.domain.usecase.radio

import android.content.Context

import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.DarstationsTask
import com.alrarix.models.Darstations
import com.alrarix.models.Radio
import com.alrarix.requestmanager.RequestTask
import com.fenrofen.domain.radio.DartStationUseCase
import com.fenrofen.entity.common.Status
import com.draralor.imk.utils.Util

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class DartStationUseCaseImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val requestMusicManager: RequestMusicManager
) : DartStationUseCase {

    /**
     * Copies the station fields one to one into a new Radio, and the streaming URL fills both
     * radioUrl and urlStream.
     */
    private fun getRadio(station: Darstations.ResultBean.Station): Radio {
        val radio = Radio()
        radio.radioIdString = station.stationId
        radio.radioName = station.callsign
        radio.radioUrl = station.streamingUrl
        radio.urlStream = station.streamingUrl
        radio.setEncoding(station.encoding)
        radio.radioImageUrl = station.imageurl
        radio.band = station.band
        return radio
    }

    // Looks the station up first among music stations, then among talk stations
    private fun getStation(radioId: String, stations: Darstations): Darstations.ResultBean.Station? {
        // A response without a station section yields null, which requestTaskRadio reports as
        // "Station not found".
        if (stations.stations == null) return null
        stations.stations?.music?.let {
            if (Util.isNotEmpty(it.station)) {
                it.station!!.forEach { station ->
                    if (station.stationId == radioId) {
                        return station
                    }
                }
            }
        }
        stations.stations?.talk?.let {
            if (Util.isNotEmpty(it.station)) {
                it.station!!.forEach { station ->
                    if (station.stationId == radioId) {
                        return station
                    }
                }
            }
        }
        return null
    }

    /**
     * The coroutine stays suspended until either the success callback resumes it with the Radio or
     * the error callback resumes it with the exception.
     */
    private suspend fun requestSuspendRadio(context: Context, id: String): Radio =
        suspendCoroutine { continuation ->
            requestTaskRadio(id, context, { radio ->
                continuation.resume(radio)
            }, { e -> continuation.resumeWithException(e) })
        }

    private fun requestTaskRadio(
        radioId: String,
        context: Context,
        successCallback: GenericCallback<Radio>,
        errorCallback: ErrorCallback
    ): Unit {
        val task: RequestTask<Darstations> = DarstationsTask(context, radioId)
        task.setOnRequestSuccess(RequestTask.OnRequestListenerSuccess<Darstations> { darstations ->
            val station = getStation(radioId, darstations)
            station?.let { successCallback.onSuccess(getRadio(it)) } ?: run {
                errorCallback.onError(Exception("Station not found"))
            }
        })
        task.setOnRequestFailed(RequestTask.OnRequestListenerFailed<Throwable> { e -> errorCallback.onError(e) })
        // The listeners are attached before the task is queued, so they are already set when the
        // manager delivers a result.
        requestMusicManager.addRequest(task)
    }

    override fun requestRadio(radioId: String): Flow<Status<Radio>> = flow {
        emit(Status.Loading)
        val radio = try {
            requestSuspendRadio(context, radioId)
        } catch (e: Throwable) {
            // A null exception message becomes an empty string, and the early return keeps Success
            // from being emitted after Error.
            emit(Status.Error(e.message.orEmpty()))
            return@flow
        }
        emit(Status.Success(radio))
    }
}
