/*
 * Serves top artists to the Paging library one page at a time, fetching each page from the
 * repository by its start offset. Every successful page is also appended to a list that is
 * readable through currentArtists. getRefreshKey maps the pager's anchor back onto the same offset
 * scheme that load uses.
 */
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
     * Pages are appended here in load order, and nothing in this class clears the list.
     */
    private val _currentArtists = mutableListOf<ArtistTop>()
    val currentArtists: MutableList<ArtistTop>
        get() = _currentArtists

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ArtistTop> {
        return try {
            // A null key marks the first load and starts at 0. Otherwise the key is the start
            // offset sent to the server, one PAGINATION_SIZE step per page.
            val pageIndex = params.key ?: 0
            val data = topArtistPagingRepo.getArtistTop(pageIndex)
            // The append runs only after the fetch returns, so a failed load leaves the list
            // unchanged.
            _currentArtists.addAll(data)

            // For example, key 200 gives prevKey 100 and nextKey 300. A page with no items ends
            // forward paging.
            val prevKey = if (pageIndex == 0) null else pageIndex.minus(PAGINATION_SIZE)
            val nextKey = if (data.isEmpty()) null else pageIndex.plus(PAGINATION_SIZE)
            LoadResult.Page(data, prevKey, nextKey)
        } catch (exception: Throwable) {
            // Any failure is handed to the pager as an error page instead of being thrown.
            LoadResult.Error(exception)
        }
    }

    /**
     * For example, prevKey 100 plus 100 gives 200. On the first page prevKey is null, so nextKey
     * 100 minus 100 gives 0. When there is no anchor, the key is 0.
     */
    override fun getRefreshKey(state: PagingState<Int, ArtistTop>): Int {
        return state.anchorPosition?.let { anchor ->
            state.closestPageToPosition(anchor)?.let { page ->
                page.prevKey?.plus(PAGINATION_SIZE) ?: page.nextKey?.minus(PAGINATION_SIZE)
            }
        } ?: 0
    }

    companion object {
        private const val PAGINATION_SIZE = 100
    }
}
