package com.fenrofen.domain.usecase.artists

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.alrarix.models.ArtistTop
import com.fenrofen.domain.artists.TopArtistPagingRepository
import javax.inject.Inject

class TopArtistDataSource @Inject constructor(
    private val topArtistPagingRepo: TopArtistPagingRepository
) : PagingSource<Int, ArtistTop>() {
    /**
     * Keeps every page loaded by this source in load order. Nothing shown ever clears it.
     */
    private val _currentArtists = mutableListOf<ArtistTop>()
    val currentArtists: MutableList<ArtistTop>
        get() = _currentArtists

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ArtistTop> {
        return try {
            // A null key marks the first load and starts at 0. Otherwise the key is offset by
            // PAGINATION_SIZE, so key 1 requests index 101.
            val pageIndex = params.key?.plus(PAGINATION_SIZE) ?: 0
            val data = topArtistPagingRepo.getArtistTop(pageIndex)
            _currentArtists.addAll(data)

            val prevKey = if (pageIndex == 0) null else pageIndex.minus(1)
            // An empty page ends forward paging.
            val nextKey = if (data.isEmpty()) null else pageIndex.plus(1)
            LoadResult.Page(data, prevKey, nextKey)
        } catch (exception: Throwable) {
            LoadResult.Error(exception)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, ArtistTop>): Int {
        return (state.anchorPosition ?: 0) - state.config.initialLoadSize / 2
    }

    companion object {
        private const val PAGINATION_SIZE = 100
    }
}
