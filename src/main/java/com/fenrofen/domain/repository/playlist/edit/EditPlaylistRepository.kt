/*
 * Declares a callback-based fetch of a playlist's tracks by id, which reports a TrackVO list or an
 * error through separate callbacks.
 */
package com.fenrofen.domain.repository.playlist.edit

import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.TrackVO

interface EditPlaylistRepository {
    fun requestTracks(
        playlistId: String,
        callback: GenericCallback<List<TrackVO>>,
        errorCallback: ErrorCallback
    )
}
