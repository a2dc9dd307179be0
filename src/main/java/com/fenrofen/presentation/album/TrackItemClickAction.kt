/*
 * Binds a track and its index so that invoking passes both to the view model's onItemClick.
 */
package com.fenrofen.presentation.album

import com.alrarix.models.TrackVO

internal class TrackItemClickAction(
    private val viewModel: AlbumDetailViewModel,
    private val track: TrackVO,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.onItemClick(
            track,
            index
        )
    }
}
