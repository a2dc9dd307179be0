package com.fenrofen.domain.home.deeplink

import com.alrarix.models.AlbumVO
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import kotlinx.coroutines.flow.Flow

/**
 * @Brief Interface to define an use case to handle deeplink for albums.
 */
interface DeepLinkAlbumUseCase {
    /**
     * Not suspending, unlike doRequest, which must run inside a coroutine.
     */
    fun handleDeepLink(albumId : String?): Flow<StatusDeeplink>
    /**
     * Takes a non-null id and may return null, so callers must handle a missing album.
     */
    suspend fun doRequest(albumId : String) : AlbumVO?
}
