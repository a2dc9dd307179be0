/*
 * Offers an artist's tracks either as a paged flow or as one short list with a show-more flag.
 */
package com.fenrofen.domain.artists.detail

import androidx.paging.PagingData
import com.alrarix.models.TrackVO
import com.fenrofen.entity.artists.ArtistShowMore
import kotlinx.coroutines.flow.Flow

interface ArtistTracksUseCase {
    suspend fun getPaginationArtistTracks(artistId: String): Flow<PagingData<TrackVO>>?
    suspend fun getTracks(artistId: String): ArtistShowMore<List<TrackVO>>?
}
