/*
 * Sends a deletion event to one view-model observer, chosen by its data type. Playlist and album
 * refreshes use the given id.
 */
package com.fenrofen.presentation.search.searchDetail

import com.draralor.imk.events.DataType
import com.draralor.imk.events.DeletePhonogram

internal suspend fun deleteDownloadEvents(
    event: DeletePhonogram,
    model: SearchDetailViewModel,
    phonogramId: Int
) {
    if (event.type == DataType.PLAYLIST) {
        model.observePlaylistDownloadStateById(phonogramId)
    }
    if (event.type == DataType.ALBUM) {
        model.observeAlbumDownloadStateById(phonogramId)
    }
    // Offline deletions ignore phonogramId, and any other type does nothing.
    if (event.type == DataType.OFFLINE) {
        model.observeElementDeleted()
    }
}
