/*
 * Turns a station id into a Radio by queueing a request task with the request manager and
 * suspending until the task's callbacks report back, and also exposes the repository's radios as a
 * status flow. requestRadio sets the id and listeners on the task; the success listener finds the
 * matching station with getStation and maps it with getRadio, and the result or error resumes the
 * caller. Because darstationsTask is a single instance held by this object, each call overwrites
 * its station id and listeners.
 */
package com.fenrofen.domain.usecase.mymusic.radios

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.DarstationsTask
import com.alrarix.models.Darstations
import com.alrarix.models.Radio
import com.alrarix.requestmanager.RequestTask
import com.fenrofen.domain.mymusic.radios.RadiosUseCase
import com.fenrofen.domain.repository.mymusic.radios.RadiosRepository
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.mymusic.FilterOption
import com.draralor.imk.utils.Util
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class RadiosUseCaseImpl(
    val repository: RadiosRepository,
    val darstationsTask: DarstationsTask
): RadiosUseCase {

    /**
     * Copies the station fields onto a new Radio; streamingUrl fills both radioUrl and urlStream.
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


    // Looks up the station with the given id among the music and talk stations.
    private fun getStation(radioId: String, stations: Darstations): Darstations.ResultBean.Station? {
        // A response with no stations block yields null, which requestRadio turns into an
        // exception.
        if (stations.stations == null)
            return null

        // Music stations are searched before talk stations, so an id present in both returns the
        // music entry; a null or empty list is skipped.
        if (stations.stations!!.music != null && Util.isNotEmpty(stations.stations!!.music!!.station)) {
            for (st in stations.stations!!.music!!.station!!) {
                if (st.stationId == radioId) {
                    return st
                }
            }
        }

        if (stations.stations!!.talk != null && Util.isNotEmpty(stations.stations!!.talk!!.station)) {
            for (st in stations.stations!!.talk!!.station!!) {
                if (st.stationId == radioId) {
                    return st
                }
            }
        }

        return null
    }

    /**
     * Sets the station id and the success and failure listeners on the task before queueing it,
     * then suspends until one of them runs. A failed request, or an id not found in the response,
     * resumes with an exception instead of a Radio.
     */
    override suspend fun requestRadio(stationId: String): Radio {
        return suspendCoroutine { continuation ->
            darstationsTask.setStationId(stationId)
            darstationsTask.setOnRequestSuccess { stations ->
                val station = getStation(stationId, stations!!)

                if (station == null) {
                    continuation.resumeWithException(Exception("station == null"))
                } else {
                    val radio = getRadio(station)
                    continuation.resume(radio)
                }

            }
            darstationsTask.setOnRequestFailed { e ->
                continuation.resumeWithException(e)
            }
            // Tags the task with the class's simple name, RadiosUseCaseImpl, before it is queued.
            darstationsTask.tag = RadiosUseCaseImpl::class.java.simpleName
            RequestMusicManager.getInstance().addRequest(darstationsTask)
        }
    }

    /**
     * Has the same shape as the podcasts flow: an optional Loading, then Success with the
     * repository list ordered by the filter's fields, or with nulls when no filter is given.
     */
    override suspend fun getRadios(
        showLoading: Boolean,
        filterOption: FilterOption?
    ): Flow<Status<List<Radio>>> = flow {
        if (showLoading) {
            emit(Status.Loading)
        }
        emit(
            Status.Success(
                repository.getRadios(
                    filterOption?.orderBy,
                    filterOption?.order
                )
            )
        )
    }
}
