/*
 * Sends a deleted phonogram to the view model observer that matches its data type, so the right
 * download or offline state is refreshed.
 */
package com.fenrofen.presentation.searchresult

import com.draralor.imk.events.DataType
import com.draralor.imk.events.DeletePhonogram

private inline suspend fun deleteDownloadSteps(
    viewModel: SearchResultViewModel,
    event: DeletePhonogram,
    finalPhonogramId: Int,
) {
    // The type checks are independent ifs, so a type other than playlist, album or offline has no
    // effect.
    if (event.type == DataType.PLAYLIST) {
        viewModel.observePlaylistDownloadStateById(finalPhonogramId)
    }
    if (event.type == DataType.ALBUM) {
        viewModel.observeAlbumDownloadStateById(finalPhonogramId)
    }
    if (event.type == DataType.OFFLINE) {
        viewModel.observeElementDeleted()
    }
}
