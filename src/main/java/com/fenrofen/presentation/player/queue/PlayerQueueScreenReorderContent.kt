/*
 * Composable wrapper that shows the reorderable queue list. It passes the navigation handle, view
 * model, image manager and delete callback through unchanged.
 */
package com.fenrofen.presentation.player.queue

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.alrarix.models.TrackVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.presentation.dialog.ContextualMenuNav

@Suppress("LongParameterList") // all parameters required
private class PlayerQueueScreenReorderContent(
    private val nav: ContextualMenuNav,
    private val viewModel: PlayerQueueViewModel,
    private val imageManager: ImageManagerRepository,
    private val onDeleteQueue: () -> Unit,
    private val playlistDelegate: State<List<Map<String, TrackVO>>>,
) {
    @Composable
    operator fun invoke() {
        // Reading playlistDelegate.value during composition subscribes this call to the State, so
        // the list recomposes whenever the playlist changes.
        PlayerQueueReorderList(
            nav = nav,
            playlist = playlistDelegate.value,
            model = viewModel,
            imageManager = imageManager,
            onDeleteQueue = onDeleteQueue,
        )
    }
}
