/*
 * Resolves a radio deep link to a station to play. handleDeepLink checks the radio flag and the
 * id, then suspends in doRequest while the request manager runs the injected task. It looks the id
 * up in the returned list and emits one result: a not-found dialog or a play event.
 */
package com.fenrofen.domain.usecase.home.deeplink

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.DarstationsTask
import com.alrarix.models.Darstations
import com.alrarix.utils.RadioUtils
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.home.deeplink.DeepLinkRadioUseCase
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeepLinkRadioUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository,
    private val requestMusicManager: RequestMusicManager,
    private val darstationsTask: DarstationsTask
) : DeepLinkRadioUseCase {
    override suspend fun doRequest(stationId: String): Darstations {
        // Turns the task's success and failure callbacks into one suspending call, and the shared
        // task instance gets this call's id and callbacks before it is queued.
        return suspendCoroutine { continuation ->
            darstationsTask.setStationId(stationId)
            darstationsTask.setOnRequestSuccess { darstations ->
                continuation.resume(darstations)
            }
            // The error is rethrown at the doRequest call and leaves the flow to its collector
            // rather than becoming a dialog.
            darstationsTask.setOnRequestFailed { e ->
                continuation.resumeWithException(e)
            }
            requestMusicManager.addRequest(darstationsTask)
        }
    }

    override suspend fun handleDeepLink(stationId: String?): Flow<StatusDeeplink> = flow {
        if (!apaRepository.showRadiosMenu()) {
            // emit returns Unit, so this line emits the dialog and ends the block before any
            // request is made.
            return@flow emit(StatusDeeplink.ShowDialogNotFound("RADIO not enabled"))
        }

        if (stationId.isNullOrBlank()) {
            return@flow emit(StatusDeeplink.ShowDialogNotFound("stationId is null or blank"))
        }

        val stations = doRequest(stationId)
        val station = RadioUtils.getStation(stationId, stations)

        if (station == null) {
            emit(StatusDeeplink.ShowDialogNotFound("radio station not found"))
        } else {
            emit(StatusDeeplink.PlayRadioAndGoHome(RadioUtils.getRadio(station)))
        }
    }
}
