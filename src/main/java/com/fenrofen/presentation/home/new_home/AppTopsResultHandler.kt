/*
 * Applies a fetched app tops pair to the view model, then ends the startup interaction and clears
 * isFetchingAppTops in every case.
 */
package com.fenrofen.presentation.home.new_home

import com.alrarix.models.GetAppTopsVO
import com.fenrofen.entity.home.new_home.alert.HomeInteraction
import com.fenrofen.utils.newrelic.InteractionAppStartup

class AppTopsResultHandler(
    private val viewModel: HomeViewModel
) {
    suspend fun handle(result: Pair<GetAppTopsVO?, HomeInteraction?>) {
        // Only a RetryDialog second value is forwarded, and any other interaction is dropped.
        if (result.second is HomeInteraction.RetryDialog) {
            viewModel._homeInteraction.send(result.second!!)
        }
        if (result.first != null) {
            viewModel.appTops.value = result.first
            viewModel.setPlaylistToPlay()
        }
        InteractionAppStartup.endHome()
        viewModel.isFetchingAppTops = false
    }
}
