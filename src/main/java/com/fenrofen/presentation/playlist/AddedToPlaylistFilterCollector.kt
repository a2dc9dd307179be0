package com.fenrofen.presentation.playlist

import com.fenrofen.utils.AppEventBus
import com.fenrofen.utils.AppEventType

import kotlinx.coroutines.flow.FlowCollector

// Passes on only the events of items added to a playlist.
class AddedToPlaylistFilterCollector<T>(
    private val collector: FlowCollector<AppEventBus>
) : FlowCollector<AppEventBus> {
    override suspend fun emit(value: AppEventBus) {
        // Other event types are dropped silently; matching events keep their original order.
        if (value.id == AppEventType.ITEM_ADDED_TO_PLAYLIST) {
            collector.emit(value)
        }
    }
}
