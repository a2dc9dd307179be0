/*
 * A process-wide event bus: publishEvent emits CacheEvent values from a background coroutine, and
 * any code collecting eventBus receives them.
 */
package com.alrarix.playermanager.utils

import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object CacheInteractionFlow {

    /**
     * With no replay or buffer, an event emitted while nobody collects is dropped, and late
     * subscribers never see past events.
     */
    private val _eventBus = MutableSharedFlow<CacheEvent>()
    val eventBus: SharedFlow<CacheEvent> = _eventBus.asSharedFlow()

    data class CacheEvent(val id: CacheEventType, val data: String)

    enum class CacheEventType {
        DELETE_FILE
    }

    @JvmStatic
    fun publishEvent(event: CacheEvent) {
        // The caller returns at once without suspending. Each call runs in its own coroutine, so
        // the order of two quick events is not guaranteed.
        MainScope().launch(Dispatchers.IO) {
            _eventBus.emit(event)
        }
    }
}
