/*
 * Binds a track and trackIndex so that invoking passes both to the view model's onItemClick, as
 * TrackItemClickAction does.
 */
package com.fenrofen.presentation.album

import com.alrarix.models.TrackVO

internal class TrackVolumeItemClickAction(
    private val viewModel: AlbumDetailViewModel,
    private val track: TrackVO,
    private val trackIndex: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.onItemClick(
            track,
            trackIndex
        )
    }
}
