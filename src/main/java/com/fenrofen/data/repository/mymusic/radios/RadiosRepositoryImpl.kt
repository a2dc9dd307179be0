/*
 * Fetches the user's favorite radios over the network and returns them as Radio models. getRadios
 * logs and delegates to getRadiosOnline, which configures the injected FavoritesRadiosTask, queues
 * it on RequestMusicManager and suspends until a success or failure callback fires. getRadiosList
 * then maps the resulting MiRadio array.
 */
package com.fenrofen.data.repository.mymusic.radios

import com.alrarix.common.utils.GeneralLog
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.FavoritesRadiosTask
import com.alrarix.models.Radio
import com.fenrofen.domain.repository.mymusic.radios.RadiosRepository
import com.draralor.imk.model.MiRadio
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class RadiosRepositoryImpl(
    private val requestMusicManager: RequestMusicManager,
    private val task: FavoritesRadiosTask
) : RadiosRepository {
    companion object {
        const val tag: String = "RadiosRepository"
    }
    /**
     * Each MiRadio is converted with toRadioModel in array order, and an empty array yields an
     * empty list.
     */
    private fun getRadiosList(misRadios: Array<MiRadio>): List<Radio> {
        val list = mutableListOf<Radio>()
        misRadios.forEach {
            val radio = it.toRadioModel()
            list.add(radio)
        }
        return list
    }
    override suspend fun getRadios(
        orderBy: String?,
        order: String?
    ): List<Radio> {
        GeneralLog.i(tag, "from network")
        return getRadiosOnline(orderBy, order)
    }

    override suspend fun getRadiosOnline(
        orderBy: String?,
        order: String?
    ): List<Radio> = suspendCoroutine {
        // The task may report more than once; resume the continuation only on the first result
        var hasResumed = false
        // The order settings and callbacks are written onto the task before it is queued, so the
        // request sees them. Because the same task instance serves every call, each call replaces
        // the previous callbacks.
        task.order = order
        task.orderBy = orderBy
        task.setOnRequestSuccess { result ->
            if (!hasResumed) {
                hasResumed = true
                it.resume(getRadiosList(result))
            }
        }
        task.setOnRequestFailed { e ->
            if (!hasResumed) {
                hasResumed = true
                // A failure propagates as the exception thrown from getRadiosOnline.
                it.resumeWithException(e)
            }
        }
        requestMusicManager.addRequest(task)
    }

}
