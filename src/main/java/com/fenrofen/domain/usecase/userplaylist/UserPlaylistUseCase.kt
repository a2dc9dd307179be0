/*
 * Declares how user playlists are requested, either all at once or as one page given by a start
 * index and size, and how their cache is cleared.
 */
package com.fenrofen.domain.usecase.userplaylist

import com.alrarix.models.PlaylistVO
import com.alrarix.repository.interfaces.UserPlaylistRepository

interface UserPlaylistUseCase {
    fun requestPlaylists(
        userId: String?,
        callback: UserPlaylistRepository.OnCallbackMD5Repository<List<PlaylistVO?>?>
    )

    fun requestPlaylists(
        userId: String?,
        start: Int,
        size: Int,
        callback: UserPlaylistRepository.OnCallbackMD5Repository<List<PlaylistVO?>?>
    )

    fun clearCacheUserPlaylists()
}
