/*
 * Suspend contract for loading an artist's detail as a Status and for setting its favorite state.
 */
package com.fenrofen.domain.artists.detail

import com.alrarix.models.ArtistVO
import com.fenrofen.entity.common.Status

interface ArtistDetailUseCase {
    suspend fun getArtistDetail(artistId: String): Status<ArtistVO?>

    suspend fun toggleFavorite(artistId: String, expected: Boolean): Boolean
}
