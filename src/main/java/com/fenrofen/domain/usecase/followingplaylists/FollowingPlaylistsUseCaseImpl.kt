/*
 * Builds a flow that emits one list: the playlists in the user's following list whose ids are also
 * among the followed playlist ids. Two callback-based requests are bridged into the flow with
 * CompletableDeferred, and both are awaited before filtering. If either request fails, the flow
 * emits an empty list.
 */
package com.fenrofen.domain.usecase.followingplaylists

import com.alrarix.models.PaginatedPlaylist
import com.alrarix.models.PlaylistVO
import com.alrarix.repository.interfaces.BaseRepository
import com.alrarix.repository.interfaces.FollowingRepository
import com.alrarix.repository.interfaces.UserInteractionsRepository
import com.fenrofen.domain.followingplaylists.FollowingPlaylistsUseCase
import com.draralor.imk.application.MyApplication
import com.draralor.imk.model.User
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FollowingPlaylistsUseCaseImpl  @Inject constructor(
    var followingRepository: FollowingRepository,
    var userInteractionsRepository: UserInteractionsRepository
): FollowingPlaylistsUseCase {

    /**
     * Read once at construction from shared preferences, so a later change to the stored user is
     * not seen unless this field is reassigned.
     */
    var userId: String = User.loadSharedPreference(MyApplication.getAppContext()).userId

    override fun getPlaylistsFollowing(): Flow<List<PlaylistVO>> = flow {

        val followedIdsDeferred = CompletableDeferred<Set<Int>>()
        val playlistDeferred = CompletableDeferred<PaginatedPlaylist?>()

        // Both requests are started before either is awaited; if fetching the ids fails, they
        // resolve to an empty set.
        userInteractionsRepository.getFollowedPlaylistsIds(
            { ids -> followedIdsDeferred.complete(ids) },
            { followedIdsDeferred.complete(emptySet()) }
        )

        followingRepository.getFollowingList(userId,
            object : BaseRepository.OnCallbackRepository<PaginatedPlaylist?> {
                override fun onSuccess(paginatedPlaylist: PaginatedPlaylist?) {
                    playlistDeferred.complete(paginatedPlaylist)
                }
                override fun onError(error: Throwable) {
                    playlistDeferred.complete(null)
                }
            })

        val followedIds = followedIdsDeferred.await()
        val playlist = playlistDeferred.await()

        // Example: followed ids {1, 3} and playlists with ids 1, 2 and 3 emit the playlists with
        // ids 1 and 3, while an empty id set or a failed list emits an empty list.
        if (followedIds.isNotEmpty() && playlist != null) {
            emit( playlist.playlistVOList.filter { playlist -> (followedIds.contains(playlist.id)) })
        } else {
            emit(emptyList())
        }
    }
}
