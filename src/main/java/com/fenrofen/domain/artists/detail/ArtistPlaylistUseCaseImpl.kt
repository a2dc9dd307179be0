/*
 * Wraps an artist's playlists from the repository in an ArtistShowMore whose flag is always false.
 */
package com.fenrofen.domain.artists.detail

import com.alrarix.models.PlaylistByArtist
import com.fenrofen.data.repository.artists.ArtistRepository
import com.fenrofen.entity.artists.ArtistShowMore

class ArtistPlaylistUseCaseImpl(
    val repository: ArtistRepository,
) : ArtistPlaylistUseCase {
    override suspend fun getArtistPlaylists(artistId: String): ArtistShowMore<List<PlaylistByArtist>> {
        val playlists = repository.getArtistPlaylists(artistId)
        return if (playlists.isNullOrEmpty().not()) {
            // The same list goes in as both the second and third arguments, so nothing is trimmed.
            ArtistShowMore(false, playlists!!, playlists)
        } else {
            ArtistShowMore(false, listOf(), listOf())
        }
    }
}
