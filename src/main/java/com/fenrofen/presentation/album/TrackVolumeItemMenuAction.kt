/*
 * Binds a track and trackIndex so that invoking passes both to the view model's displayTrackMenu,
 * as TrackItemMenuAction does.
 */
package com.fenrofen.presentation.album

import com.alrarix.models.TrackVO

internal class TrackVolumeItemMenuAction(
    private val viewModel: AlbumDetailViewModel,
    private val track: TrackVO,
    private val trackIndex: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.displayTrackMenu(
            track,
            trackIndex
        )
    }
}
