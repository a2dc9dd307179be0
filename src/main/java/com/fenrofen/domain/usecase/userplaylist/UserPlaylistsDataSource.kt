/*
 * Pages through the user's playlists for the androidx Paging library. The raw repository offset
 * serves as the page key, and each page keeps only editable playlists. Paging runs forward only,
 * and each load asks the repository for PAGINATION_SIZE items.
 */
package com.fenrofen.domain.usecase.userplaylist

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.alrarix.models.PlaylistVO
import com.fenrofen.domain.userplaylists.UserPlaylistsPagingRepository

import javax.inject.Inject

import kotlinx.coroutines.delay

class UserPlaylistsDataSource @Inject constructor(
    private val playlistsPagingRepo: UserPlaylistsPagingRepository,
) : PagingSource<Int, PlaylistVO>() {

    var start = 0

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PlaylistVO> {
        return try {
            // A null key marks the first load. It starts at offset 0 and skips the delay that
            // later pages get.
            val offset = params.key ?: 0
            if (offset > 0) {
                delay(650)
            }

            val playlists = playlistsPagingRepo.getUserPlaylists(offset, PAGINATION_SIZE)
            // Filtering can make a page shorter than the fetch, or even empty. The next key still
            // depends on the unfiltered count: at offset 50, 49 fetched gives key 100, while 48
            // ends paging.
            val editablePlaylists = mutableListOf<PlaylistVO>()
            for (playlist in playlists) {
                if (playlist.isEditable) {
                    editablePlaylists.add(playlist)
                }
            }
            // making sure to increase 50 offset..

            // a result one short of a full page still counts as full
            LoadResult.Page(
                data = editablePlaylists,
                prevKey = null,
                nextKey = if (playlists.size >= PAGINATION_SIZE - 1) offset + PAGINATION_SIZE else null,
            )
        } catch (e: Throwable) {
            // Any Throwable from the delay or the repository becomes an error result instead of
            // propagating.
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, PlaylistVO>): Int {
        // Example: anchor 30 with initialLoadSize 40 gives key 10. With no anchor the key is 0.
        return ((state.anchorPosition ?: 0) - state.config.initialLoadSize / 2).coerceAtLeast(0)
    }

    companion object {
        const val PAGINATION_SIZE = 50
        const val PAGINATION_DEFAULT_PREFETCH = 3
        const val PAGINATION_SIZE_INITIAL = 40
    }
}
