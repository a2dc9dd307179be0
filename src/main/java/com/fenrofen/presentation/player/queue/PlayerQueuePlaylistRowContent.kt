/*
 * Renders one queue row inside a Row. It hands the track's cover, name and artist name to
 * PlayerQueuePremiumItem and adds an options icon as the contextual menu. The row counts as
 * playing when queue.playedId is a key of mapTrack. A tap reports the stored index with the track
 * id. A click on the icon, through debouncedClick, reports the whole track.
 */
package com.fenrofen.presentation.player.queue

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.alrarix.models.TrackVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.entity.queue.Queue
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.size_icon_md
import com.fenrofen.utils.ui.debouncedClick
import com.draralor.imk.lib.R

/**
 * The index is stored as given and only forwarded to onTrackClick. Nothing here checks it, or
 * track, against mapTrack.
 */
internal class PlayerQueuePlaylistRowContent(
    private val mapTrack: Map<String, TrackVO>,
    private val queue: Queue,
    private val track: TrackVO,
    private val imageManager: ImageManagerRepository,
    private val onTrackClick: (Int, String) -> Unit,
    private val index: Int,
    private val onContextMenuClick: (TrackVO) -> Unit
) {
    @Composable
    operator fun invoke(
        rowScope: RowScope
    ) {
        // The match is on mapTrack's keys, not on track.id. With mapTrack {"q3" to t} and playedId
        // "q3", the row shows as playing even if t.id differs.
        val isPlaying = mapTrack.containsKey(queue.playedId)
        val trackImageUrl = track.albumCover
        val trackName = track.name
        val artistName = track.artistNameAsString
        // The subtitle is the artist string, whereas the playlist row uses the album name.
        // imageManager is passed by position as the last argument.
        PlayerQueuePremiumItem(
            isMediaPlaying = isPlaying,
            coverUrl = trackImageUrl,
            title = trackName,
            subtitle = artistName,
            onClick = { onTrackClick(index, track.id) },
            contextualMenu = {
                Icon(
                    painter = painterResource(id = R.drawable.ic_options),
                    contentDescription = "Queue contextual menu icon",
                    modifier = Modifier
                        .size(size_icon_md)
                        .debouncedClick(
                            onClick = { onContextMenuClick(track) }
                        ),
                    tint = StyleDictionaryColor.color_neutral_cero
                )
            },
            imageManager
        )
    }
}
