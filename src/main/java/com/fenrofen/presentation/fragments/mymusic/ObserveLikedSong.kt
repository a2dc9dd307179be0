/*
 * Re-runs the view model's favorite-download observation on each favorite download state event
 * from the bus.
 */
package com.fenrofen.presentation.fragments.mymusic

import com.fenrofen.utils.AppEventBusController
import com.fenrofen.utils.AppEventType
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter

internal suspend fun MyMusicFragment.observeLikedSong() {
    AppEventBusController.eventBus.filter {
        it.id == AppEventType.FAVORITE_DOWNLOAD_STATE
    }.collectLatest {
        // collectLatest cancels a still-running call when a newer event arrives.
        myMusicListViewModel.observeSongsFavoriteDownload()
    }
}
