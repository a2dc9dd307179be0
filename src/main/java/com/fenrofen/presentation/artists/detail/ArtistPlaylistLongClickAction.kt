/*
 * Binds one playlist into a callback that forwards it, with no position, to onLongClickPlaylist.
 */
package com.fenrofen.presentation.artists.detail

import com.alrarix.models.PlaylistByArtist

internal class ArtistPlaylistLongClickAction(
    private val viewModel: ArtistDetailViewModel,
    private val playlist: PlaylistByArtist
) : Function0<Unit> {
    override fun invoke() = viewModel.onLongClickPlaylist(
        playlist
    )
}
