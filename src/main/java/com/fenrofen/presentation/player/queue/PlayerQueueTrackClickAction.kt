/*
 * Click handler that forwards a queue row's index and its track's id to onTrackClick.
 */
package com.fenrofen.presentation.player.queue

import com.alrarix.models.TrackVO

internal class PlayerQueueTrackClickAction(
    private val onTrackClick: (Int, String) -> Unit,
    private val index: Int,
    private val track: TrackVO
) : () -> Unit {
    override fun invoke() {
        onTrackClick(index, track.id)
    }
}
