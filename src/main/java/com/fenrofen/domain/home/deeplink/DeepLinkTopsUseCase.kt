package com.fenrofen.domain.home.deeplink

import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import kotlinx.coroutines.flow.Flow

/**
 * @Brief Interface for handle the deeplink regarding TOPs view
 */
interface DeepLinkTopsUseCase {
    /**
     * No arguments; the outcome comes through the returned flow.
     */
    suspend fun handleDeepLink() : Flow<StatusDeeplink>
    /**
     * Takes no arguments and returns a playlist list that may be null.
     */
    suspend fun doRequest(): List<PlaylistVO>?
}
