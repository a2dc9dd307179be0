/*
 * Pages an artist's tracks forward only, turning page keys into item offsets on ArtistRepository.
 */
package com.fenrofen.data.repository.artists

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.alrarix.models.TrackVO

class ArtistTracksDataSource(
    private val remoteDataSource: ArtistRepository,
    private val artistId : String,
    private val pagination : Int
) : PagingSource<Int, TrackVO>() {
    override suspend fun load(
        params: LoadParams<Int>
    ): LoadResult<Int, TrackVO> {
        val page = params.key ?: 0
        val pageSize = pagination

        // Page 2 with pagination 50 asks for items starting at offset 100.
        val pagedResponse = remoteDataSource.getArtistTracks(artistId, page * pageSize, pageSize)
        return if (pagedResponse.isNotEmpty()) {
            val prevKey = null
            // A full page implies more may follow; a shorter page ends paging.
            val nextKey = if (pagedResponse.size == pageSize) {
                page + 1
            } else {
                null
            }
            LoadResult.Page(pagedResponse, prevKey, nextKey)
        } else {
            // An empty result, including the empty list the repository returns on failure,
            // surfaces as a load error.
            LoadResult.Error(Exception("Empty value"))
        }
    }

    override fun getRefreshKey(state: PagingState<Int, TrackVO>): Int {
        // Centres the reload on the anchor: anchor 120, initialLoadSize 100 and pagination 50 give
        // (120 - 50) / 50 = page 1.
        return ((state.anchorPosition ?: 0) - state.config.initialLoadSize / 2).coerceAtLeast(0) / pagination
    }

}
