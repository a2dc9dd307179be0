/*
 * Feeds a Paging list with the user's playlists, fetched from UserPlaylistsPagingRepository in
 * pages of PAGINATION_SIZE, with the page key being the offset of the first item. Each load reads
 * the current order and orderBy fields, so setNewOrder changes the sort of every load that starts
 * after it. Paging only moves forward: pages have no previous key, and the next key is the offset
 * plus the page size until a short page ends the list.
 */
package com.fenrofen.domain.usecase.userplaylist.mymusic

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.alrarix.models.PlaylistVO
import com.fenrofen.domain.userplaylists.UserPlaylistsPagingRepository
import com.fenrofen.entity.mymusic.FilterOption
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel

class MyPlaylistsDataSource @Inject constructor(
    private val playlistsPagingRepo: UserPlaylistsPagingRepository
) : PagingSource<Int, PlaylistVO>() {

    companion object {
        const val PAGINATION_SIZE = 100
    }

    var start: Int = 0
    private val channel: Channel<Unit> = Channel(
        capacity = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )

    var order: String = ""
    var orderBy: String = ""

    /**
     * Centres a refresh on the anchor: anchor 50 with initialLoadSize 40 gives key 30. With no
     * anchor, or an anchor near the top, the key is 0.
     */
    override fun getRefreshKey(state: PagingState<Int, PlaylistVO>): Int = ((state.anchorPosition ?: 0) - state.config.initialLoadSize / 2).coerceAtLeast(0)

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PlaylistVO> {
        return try {
            // A null key marks the first load, which begins at offset 0.
            val start = params.key ?: 0

            // Pages after the first one are loaded with a short delay.
            if (start > 0)
                delay(650)

            val listPlaylists = playlistsPagingRepo.getPlaylists(
                start = start,
                size = PAGINATION_SIZE,
                order = order,
                orderBy = orderBy
            )

            LoadResult.Page(
                data = listPlaylists,
                prevKey = null,
                nextKey = if (listPlaylists.size >= PAGINATION_SIZE - 1) start + PAGINATION_SIZE else null
            )
        } catch (e: Throwable) {
            // Any failure becomes an error result for the Paging library rather than an exception
            // thrown to it.
            LoadResult.Error(e)
        }
    }


    suspend fun setNewOrder(filter: FilterOption) {
        order = filter.order
        orderBy = filter.orderBy
        channel.send(Unit)
    }
}
