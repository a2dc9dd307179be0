package com.fenrofen.domain.followingplaylists

import com.alrarix.models.PlaylistVO
import kotlinx.coroutines.flow.Flow

/**
 * @Brief interface class to define the use case where we obtain all playlist where we are following.
 */
interface FollowingPlaylistsUseCase {
    /**
     * Takes no arguments; the list, which may be empty, arrives through a flow.
     */
    fun getPlaylistsFollowing(): Flow<List<PlaylistVO>>
}
