package com.fenrofen.domain.home.deeplink

import com.alrarix.models.ArtistVO
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import kotlinx.coroutines.flow.Flow

/**
 * @Brief Interface for handle the deeplink regarding an artist
 */
interface DeepLinkArtistUseCase {
    /**
     * Also receives the offline flag, which the other single-item handlers here do not get.
     */
    suspend fun handleDeepLink(artistId : String?, isOffline: Boolean) : Flow<StatusDeeplink>
    /**
     * The id must already be non-null, and the artist result may be null.
     */
    suspend fun doRequest(artistId : String) : ArtistVO?
}
