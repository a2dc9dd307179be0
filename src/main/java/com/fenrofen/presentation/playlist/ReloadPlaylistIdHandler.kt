/*
 * Stores an event's data as the model's reload playlist id.
 */
package com.fenrofen.presentation.playlist

import com.fenrofen.utils.AppEventBus

internal class ReloadPlaylistIdHandler(private val model: PlaylistViewModel) :
    suspend (AppEventBus) -> Unit {
    override suspend fun invoke(event: AppEventBus) {
        // The event data must be a String, or this cast throws ClassCastException.
        model.reloadPlaylistId = event.data as String
    }
}
