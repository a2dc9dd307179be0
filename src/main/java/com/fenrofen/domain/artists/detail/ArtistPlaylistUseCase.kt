package com.fenrofen.domain.artists.detail

import com.alrarix.models.PlaylistByArtist
import com.fenrofen.entity.artists.ArtistShowMore

interface ArtistPlaylistUseCase {
    /**
     * Suspends; the wrapped playlist list may be null.
     */
    suspend fun getArtistPlaylists(artistId: String): ArtistShowMore<List<PlaylistByArtist>?>
}
