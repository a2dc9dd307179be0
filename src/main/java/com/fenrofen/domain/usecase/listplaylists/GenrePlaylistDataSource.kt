/*
 * Pages genre playlists from a repository for Paging 3. Each key is a zero-based page number,
 * turned into an offset of page times 50. A result of 49 or more items yields a next key and fewer
 * ends paging. prevKey is always null, so loading runs forward only.
 */
package com.fenrofen.domain.usecase.listplaylists

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.alrarix.models.PlaylistVO
import com.fenrofen.data.repository.genres.TopPlaylistRepositoryImpl

class GenrePlaylistDataSource (
    private val remoteDataSource: TopPlaylistRepositoryImpl, private val genre: String
) : PagingSource<Int, PlaylistVO>() {
    companion object {
        const val PAGINATION_SIZE = 50
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PlaylistVO> {
        return try {
            val currentPage = params.key ?: 0
            val offset = currentPage * PAGINATION_SIZE

            val result = remoteDataSource.getPlaylist(offset, PAGINATION_SIZE, genre)
            val nextPage = if (result.size >= 49) currentPage + 1 else null

            LoadResult.Page(
                data = result,
                prevKey = null,
                nextKey = nextPage
            )
        } catch (e: Exception) {
            // Any repository exception becomes an error result instead of being thrown.
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, PlaylistVO>): Int {
        val anchorPosition = state.anchorPosition ?: 0
        // For example, anchor 130 with initialLoadSize 150 gives (130 - 75) / 50 = 1, so refresh
        // reloads page 1 from offset 50.
        return (anchorPosition - state.config.initialLoadSize / 2).coerceAtLeast(0) / PAGINATION_SIZE
    }

    fun getGenre(): String = genre
}
