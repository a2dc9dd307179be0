/*
 * Declares the playlist use case: fetch a user's playlists either whole or as a start/size range,
 * reporting through the repository's callback, and clear cached playlists.
 */
package com.fenrofen.domain.usecase.userplaylist.mymusic

import com.alrarix.models.PlaylistVO
import com.alrarix.repository.interfaces.UserPlaylistRepository

interface MyPlaylistUseCase {
    fun requestPlaylists(
        userId: String?,
        callback: UserPlaylistRepository.OnCallbackMD5Repository<List<PlaylistVO>>
    )

    fun requestPlaylists(
        userId: String?,
        start: Int,
        size: Int,
        callback: UserPlaylistRepository.OnCallbackMD5Repository<List<PlaylistVO>>
    )

    fun clearCacheUserPlaylists()
}
