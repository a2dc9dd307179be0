/*
 * Fetches user playlists by forwarding each request to UserPlaylistRepository. An anonymous
 * adapter relays the answer to the caller's callback. Cache clearing is a direct delegation.
 */
package com.fenrofen.domain.usecase.userplaylist

import com.alrarix.models.PlaylistVO
import com.alrarix.repository.interfaces.UserPlaylistRepository

import javax.inject.Inject

class UserPlaylistUseCaseImpl @Inject constructor(
    private val userPlaylistRepository: UserPlaylistRepository
) : UserPlaylistUseCase {

    override fun requestPlaylists(
        userId: String?,
        callback: UserPlaylistRepository.OnCallbackMD5Repository<List<PlaylistVO?>?>
    ) {
        userPlaylistRepository.getPlaylists(userId, object : UserPlaylistRepository.OnCallbackMD5Repository<List<PlaylistVO?>> {
            // Refreshed playlists from the repository are dropped here, so this class never
            // invokes the caller's onRefresh. Only onSuccess and onError are relayed.
            override fun onRefresh(playlists: List<PlaylistVO?>?) {
            }

            override fun onSuccess(playlists: List<PlaylistVO?>?) {
                callback.onSuccess(playlists)
            }

            // Errors pass on unchanged, including a null Throwable.
            override fun onError(error: Throwable?) {
                callback.onError(error)
            }
        })

    }

    /**
     * Works the same way as the relay above, with start and size handed to the repository to
     * select a single page.
     */
    override fun requestPlaylists(
        userId: String?,
        start: Int,
        size: Int,
        callback: UserPlaylistRepository.OnCallbackMD5Repository<List<PlaylistVO?>?>
    ) {
        userPlaylistRepository.getPlaylists(userId, start, size, object : UserPlaylistRepository.OnCallbackMD5Repository<List<PlaylistVO?>> {
            override fun onRefresh(playlists: List<PlaylistVO?>?) {
            }

            override fun onSuccess(playlists: List<PlaylistVO?>?) {
                callback.onSuccess(playlists)
            }

            override fun onError(error: Throwable?) {
                callback.onError(error)
            }
        })
    }

    override fun clearCacheUserPlaylists() {
        userPlaylistRepository.clearCacheUserPlaylists()
    }
}
