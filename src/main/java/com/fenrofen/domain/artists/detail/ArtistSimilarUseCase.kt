/*
 * Contract for loading artists similar to one artist, with a tablet flag shaping the shown list.
 */
package com.fenrofen.domain.artists.detail

import com.alrarix.models.ArtistVO
import com.fenrofen.entity.artists.ArtistShowMore

interface ArtistSimilarUseCase {
    suspend fun getSimilar(artistId: String, isTablet: Boolean): ArtistShowMore<List<ArtistVO>>
}
