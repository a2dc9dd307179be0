/*
 * Filters a flow of app events down to the item-added-to-playlist events, passing them on
 * unchanged.
 */
package com.fenrofen.presentation.playlist

import com.fenrofen.utils.AppEventBus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AddedToPlaylistFilterFlow(
    private val upstream: Flow<AppEventBus>
) : Flow<AppEventBus> {
    override suspend fun collect(collector: FlowCollector<AppEventBus>) {
        // Each collect starts its own upstream collection through a new filtering collector.
        upstream.collect(AddedToPlaylistFilterCollector<AppEventBus>(collector))
    }
}
