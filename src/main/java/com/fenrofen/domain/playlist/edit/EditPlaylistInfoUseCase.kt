/*
 * Declares a playlist-info request by non-null id and type, returning a nullable status-wrapped
 * flow.
 */
package com.fenrofen.domain.playlist.edit

import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.common.Status
import kotlinx.coroutines.flow.Flow

interface EditPlaylistInfoUseCase {
    fun requestUserPlaylistInfo(
        playlistId: String,
        playlistType: Int
    ): Flow<Status<PlaylistVO?>>
}
