/*
 * Suspending contract for fetching playlists one page at a time, given a start offset and a page
 * size.
 */
package com.fenrofen.domain.userplaylists

import com.alrarix.models.PlaylistVO

interface UserPlaylistsPagingRepository {
    suspend fun getPlaylists(
        start: Int,
        size: Int,
        order: String,
        orderBy: String
    ): List<PlaylistVO>

    suspend fun getUserPlaylists(
        start: Int,
        size: Int
    ): List<PlaylistVO>
}
