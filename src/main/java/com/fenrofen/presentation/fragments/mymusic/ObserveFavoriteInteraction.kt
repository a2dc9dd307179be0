/*
 * Refreshes the view model's favorite tracks whenever favorite-track events arrive on the shared
 * app event bus, suspending while it collects.
 */
package com.fenrofen.presentation.fragments.mymusic

import com.fenrofen.utils.AppEventBusController
import com.fenrofen.utils.AppEventType
import com.draralor.imk.events.FavoriteTrackEvent
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter

internal suspend fun MyMusicFragment.observeFavoriteInteraction() {
    // Because of the 1000 ms debounce, a burst of events within one second causes a single
    // refresh.
    AppEventBusController.eventBus.filter {
        it.id == AppEventType.FAVORITE_TRACK
    }.debounce(1000L).collectLatest {
        (it.data as FavoriteTrackEvent).track
        myMusicListViewModel.updateFavoriteTracks()
    }
}
