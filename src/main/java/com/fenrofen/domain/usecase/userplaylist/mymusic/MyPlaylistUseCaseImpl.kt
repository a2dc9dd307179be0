/*
 * Implements the playlist use case by passing each call straight to the injected
 * UserPlaylistRepository. Both fetch methods wrap the caller's callback in an adapter that
 * forwards success and error results unchanged. The use case adds no state, caching or
 * transformation of its own.
 */
package com.fenrofen.domain.usecase.userplaylist.mymusic

import com.alrarix.models.PlaylistVO
import com.alrarix.repository.interfaces.UserPlaylistRepository
import javax.inject.Inject

class MyPlaylistUseCaseImpl @Inject constructor(
    private val userPlaylistRepository: UserPlaylistRepository
) : MyPlaylistUseCase {

    override fun requestPlaylists(
        userId: String?,
        callback: UserPlaylistRepository.OnCallbackMD5Repository<List<PlaylistVO>>
    ) {
        userPlaylistRepository.getPlaylists(
            userId,
            object : UserPlaylistRepository.OnCallbackMD5Repository<List<PlaylistVO>> {
                override fun onSuccess(data: List<PlaylistVO>?) {
                    callback.onSuccess(data)
                }

                // Refresh results from the repository are dropped here, so the caller's onRefresh
                // is never invoked through this path. Only onSuccess or onError reaches the
                // caller.
                override fun onRefresh(data: List<PlaylistVO>?) {}

                override fun onError(error: Throwable?) {
                    callback.onError(error)
                }
            })
    }

    override fun requestPlaylists(
        userId: String?,
        start: Int,
        size: Int,
        callback: UserPlaylistRepository.OnCallbackMD5Repository<List<PlaylistVO>>
    ) {
        // start and size go to the repository unchecked, so any range rules are the repository's.
        userPlaylistRepository.getPlaylists(
            userId,
            start,
            size,
            object : UserPlaylistRepository.OnCallbackMD5Repository<List<PlaylistVO>> {
                override fun onSuccess(data: List<PlaylistVO>?) {
                    callback.onSuccess(data)
                }

                override fun onRefresh(data: List<PlaylistVO>?) {}

                override fun onError(error: Throwable?) {
                    callback.onError(error)
                }
            })
    }

    override fun clearCacheUserPlaylists() {
        userPlaylistRepository.clearCacheUserPlaylists()
    }
}
