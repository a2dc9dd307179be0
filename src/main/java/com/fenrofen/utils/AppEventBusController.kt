/*
 * Broadcasts app events to active collectors of one shared flow. Publishing is fire-and-forget
 * from any thread, and Java callers can use it statically.
 */
package com.fenrofen.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

object AppEventBusController {

    /**
     * There is no replay or buffer, so events emitted while nobody collects are lost.
     */
    private val _eventBus = MutableSharedFlow<AppEventBus>()
    val eventBus: SharedFlow<AppEventBus> = _eventBus.asSharedFlow()

    @JvmStatic
    fun publishEvent(appEventBus: AppEventBus) {
        GlobalScope.launch(Dispatchers.IO) {
            _eventBus.emit(appEventBus)
        }
    }
}
