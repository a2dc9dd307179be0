/*
 * Renders one numbered playlist row in the queue. It casts the list entry at index to a map, takes
 * the map's first track, and passes that track's cover, name and album name to PlayerQueueFreeItem
 * with a 1-based position. The row counts as playing when queue.playedId is one of the map's keys.
 * A tap reports the index and the track id. A tap on the options icon reports the whole track.
 */
package com.fenrofen.presentation.player.queue

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.alrarix.models.TrackVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.entity.queue.Queue
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.size_icon_md
import com.fenrofen.utils.ui.debouncedClick
import com.draralor.imk.lib.R

/**
 * The callbacks are only captured in lambdas; nothing runs until a row is tapped or its icon is
 * clicked.
 */
private class PlayerQueuePlaylistItem(
    private val items: List<*>,
    private val requiredWidth: Float,
    private val queue: Queue,
    private val imageManager: ImageManagerRepository,
    private val onTrackClick: (Int, String) -> Unit,
    private val onContextMenuClick: (TrackVO) -> Unit
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        // Each item maps a queue id to its track; the first value is the track shown.
        val trackMap = items[index] as Map<String, TrackVO>
        // elementAt(0) on an empty map throws IndexOutOfBoundsException, so each entry needs at
        // least one track.
        val track = trackMap.values.elementAt(0)
        Column(
            modifier = Modifier.padding(top = margin_xxs),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The check is on the map's keys, not on track.id. With the entry {"q7" to t} and
            // playedId "q7", the row shows as playing whatever t.id is.
            val isPlaying = trackMap.containsKey(queue.playedId)
            val trackImageUrl = track.albumCover
            val trackName = track.name
            val albumName = track.albumName
            // The position is the list index plus one, so index 0 shows as 1. onClick sends the
            // raw index, not the position.
            PlayerQueueFreeItem(
                isMediaPlaying = isPlaying,
                requiredWidth = requiredWidth.dp,
                coverUrl = trackImageUrl,
                title = trackName,
                subtitle = albumName,
                position = index + 1,
                onClick = { onTrackClick(index, track.id) },
                contextualMenu = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_options),
                        contentDescription = "Free queue contextual menu icon",
                        modifier = Modifier
                            .size(size_icon_md)
                            .debouncedClick(
                                onClick = { onContextMenuClick(track) }
                            ),
                        tint = StyleDictionaryColor.color_neutral_cero
                    )
                },
                imageManager = imageManager
            )
        }
    }
}
