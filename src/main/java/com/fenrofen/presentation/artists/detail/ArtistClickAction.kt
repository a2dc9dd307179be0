/*
 * Binds an artist and its list position into a callback that forwards both to clickArtist.
 */
package com.fenrofen.presentation.artists.detail

import com.alrarix.models.ArtistVO

internal class ArtistClickAction(
    private val viewModel: ArtistDetailViewModel,
    private val artist: ArtistVO,
    private val index: Int
) : Function0<Unit> {
    override fun invoke() = viewModel.clickArtist(
        artist,
        index
    )
}
