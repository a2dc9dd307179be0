/*
 * Dispatches a list of button ids to the player view model, handling each id in list order.
 */
package com.fenrofen.presentation.player

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ListChangesCollector(
    private val viewModel: PlayerViewModel,
) : suspend (List<Int>) -> Unit {
    override suspend fun invoke(btnInteractions: List<Int>) {
        // Ids run one after another, each call finishing before the next starts; an empty list
        // makes no calls, and a repeated id is dispatched again.
        btnInteractions.forEach { buttonId ->
            when (buttonId) {
                // Podcast speed button: the speed update runs on the main thread
                490 -> {
                    withContext(Dispatchers.Main) { viewModel.updatePodcastSpeed() }
                }

                else -> viewModel.fncMediaButtonInteraction(buttonId)
            }
        }
    }
}
