package com.fenrofen.domain.home.deeplink

import com.fenrofen.entity.home.deeplink.StatusDeeplink
import kotlinx.coroutines.flow.Flow

/**
 * @Brief Interface for handle the deeplink regarding djs playlist
 */
interface DeepLinkDjsUseCase {
    /**
     * No input is needed; the result arrives through the returned flow.
     */
    suspend fun handleDeepLink() : Flow<StatusDeeplink>
}
