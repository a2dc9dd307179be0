/*
 * A click callback bound to one track and its list position, passing both to the view model.
 */
package com.fenrofen.presentation.playlist

import com.alrarix.models.TrackVO

internal class TrackListItemClick(
    private val viewModel: PlaylistViewModel,
    private val track: TrackVO,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.onItemClick(track, index)
    }
}
