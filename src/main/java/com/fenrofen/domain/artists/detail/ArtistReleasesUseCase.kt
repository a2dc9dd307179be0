/*
 * Contract for loading an artist's releases, where isTablet decides how many the implementation
 * shows.
 */
package com.fenrofen.domain.artists.detail

import com.alrarix.models.AlbumVO
import com.fenrofen.entity.artists.ArtistShowMore

interface ArtistReleasesUseCase {
    suspend fun getArtistReleases(artistId: String, isTablet: Boolean): ArtistShowMore<List<AlbumVO>>
}
