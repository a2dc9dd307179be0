/*
 * Binds a track and its index so that invoking passes both to the view model's displayTrackMenu.
 */
package com.fenrofen.presentation.album

import com.alrarix.models.TrackVO

internal class TrackItemMenuAction(
    private val viewModel: AlbumDetailViewModel,
    private val track: TrackVO,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.displayTrackMenu(
            track,
            index
        )
    }
}
