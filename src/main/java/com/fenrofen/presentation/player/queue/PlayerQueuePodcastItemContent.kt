/*
 * Draws one queue row in a lazy list. It takes the episode stored at the given index and shows it
 * as a PlayerQueueFreeItem. The position shown starts at one, while a click sends the index, which
 * starts at zero, to onEpisodeClick. The row is marked as playing when its map has the queue's
 * playedId as a key.
 */
package com.fenrofen.presentation.player.queue

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.alrarix.models.Episode
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.entity.queue.Queue
import com.fenrofen.ui.designtokens.margin_xxs

internal class PlayerQueuePodcastItemContent(
    private val items: List<Map<String, Episode>>,
    private val requiredWidth: Dp,
    private val queue: Queue,
    private val onEpisodeClick: (Int) -> Unit,
    private val imageManager: ImageManagerRepository,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        // Shows only the map's first value. An empty map throws here, so each item must hold at
        // least one entry.
        val episode = item.values.elementAt(0)
        Column(
            modifier = Modifier.padding(top = margin_xxs),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Keyed on the callback and the index, so recomposition reuses the same click lambda
            // until either one changes.
            val onItemSelected = remember(onEpisodeClick, index) { { onEpisodeClick(index) } }
            PlayerQueueFreeItem(
                alpha = 1f,
                enabled = true,
                requiredWidth = requiredWidth,
                position = index + 1,
                isMediaPlaying = item.containsKey(queue.playedId),
                coverUrl = episode.coverPhoto,
                title = episode.title,
                subtitle = episode.titleEpisode,
                imageManager = imageManager,
                onClick = onItemSelected,
            )
        }
    }
}
