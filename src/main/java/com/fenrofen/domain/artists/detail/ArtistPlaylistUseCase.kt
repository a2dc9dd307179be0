/*
 * Suspend contract that fetches an artist's playlists wrapped in an ArtistShowMore result.
 */
package com.fenrofen.domain.artists.detail

import com.alrarix.models.PlaylistByArtist
import com.fenrofen.entity.artists.ArtistShowMore

interface ArtistPlaylistUseCase {
    suspend fun getArtistPlaylists(artistId: String): ArtistShowMore<List<PlaylistByArtist>>
}
