/*
 * Binds a playlist and its position in the row into a callback that forwards both to clickPlaylist
 * when invoked.
 */
package com.fenrofen.presentation.artists.detail

import com.alrarix.models.PlaylistByArtist

internal class ArtistPlaylistClickAction(
    private val viewModel: ArtistDetailViewModel,
    private val playlist: PlaylistByArtist,
    private val index: Int
) : Function0<Unit> {
    override fun invoke() = viewModel.clickPlaylist(
        playlist,
        index
    )
}
