/*
 * Zero-argument callback that passes its stored track to onContextMenuClick when invoked, one per
 * queue row.
 */
package com.fenrofen.presentation.player.queue

import com.alrarix.models.TrackVO

internal class PlayerQueueContextMenuAction(
    private val onContextMenuClick: (TrackVO) -> Unit,
    private val track: TrackVO
) : () -> Unit {
    override fun invoke() {
        onContextMenuClick(track)
    }
}
