/*
 * Declares a playlist-info request whose id may be null and whose status-wrapped flow result may
 * also hold null.
 */
package com.fenrofen.domain.playlist

import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.common.Status
import kotlinx.coroutines.flow.Flow

interface PlayListInfoUseCase {
    fun requestPlaylistInfo(
        playListId: String?,
        playlistType: Int,
        isOffline: Boolean
    ): Flow<Status<PlaylistVO?>>
}
