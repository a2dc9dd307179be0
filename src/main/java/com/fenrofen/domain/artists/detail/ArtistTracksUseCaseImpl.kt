/*
 * Gives an artist's tracks in two ways. One is a Paging flow that loads pages of 50 through
 * ArtistTracksDataSource. The other is a single repository fetch that keeps at most five tracks
 * for display.
 */
package com.fenrofen.domain.artists.detail

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.alrarix.models.TrackVO
import com.fenrofen.data.repository.artists.ArtistRepository
import com.fenrofen.data.repository.artists.ArtistTracksDataSource
import com.fenrofen.entity.artists.ArtistShowMore
import kotlinx.coroutines.flow.Flow

class ArtistTracksUseCaseImpl(
    val repository: ArtistRepository,
) : ArtistTracksUseCase {
    override suspend fun getPaginationArtistTracks(artistId: String): Flow<PagingData<TrackVO>>? {
        // Pager calls the factory for each new PagingSource, so each invalidation builds a fresh
        // ArtistTracksDataSource for the same artist. A further page is requested within 25 items
        // of the loaded end.
        return Pager(
            config = PagingConfig(
                pageSize = 50,
                prefetchDistance = 25,
                enablePlaceholders = true,
            ),
            pagingSourceFactory = {
                ArtistTracksDataSource(repository, artistId, 50)
            }
        ).flow
    }

    override suspend fun getTracks(artistId: String): ArtistShowMore<List<TrackVO>>? {
        val total = repository.getArtistTracks(artistId, 0, 50)
        return if (total.isNullOrEmpty().not()) {
            val show5More = total.size > 5
            // Unlike releases and similar artists, there is no tablet case here: 12 tracks always
            // give 5 shown and 12 as the total.
            val tracks = if (show5More) total.subList(0, 5) else total
            ArtistShowMore(show5More, tracks, total)
        } else {
            ArtistShowMore(false, listOf(), listOf())
        }
    }
}
