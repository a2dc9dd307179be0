package com.fenrofen.domain.home.deeplink

import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import kotlinx.coroutines.flow.Flow

/**
 * @Brief Interface for handle the deeplink regarding's a playlist
 */
interface DeepLinkPlaylistUseCase {
    /**
     * The playlist id may be null; doRequest requires it non-null.
     */
    suspend fun handleDeepLink(playlistId : String?) : Flow<StatusDeeplink>
    /**
     * One id yields a nullable list, not a single playlist.
     */
    suspend fun doRequest(playlistId : String) : List<PlaylistVO>?
}
