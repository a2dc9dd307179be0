/*
 * Exposes download data, the current phonogram id and the list-blocked flag as StateFlows. A
 * default method gets a track's download state from a freshly created TrackDownloadStateProvider.
 */
package com.fenrofen.presentation.playlist

import com.alrarix.managers.player.TrackDownloadStateProvider
import com.alrarix.models.TrackVO
import com.fenrofen.entity.home.new_home.playlists.DataDownload
import kotlinx.coroutines.flow.StateFlow

interface TrackStateInterface {

    val dataDownload: StateFlow<DataDownload>
    val phonogramId: StateFlow<Int?>
    val isListBlocked: StateFlow<Boolean>

    fun getDownloadStateById(item: TrackVO): Int {
        return TrackDownloadStateProvider().getDownloadState(item)
    }
}
