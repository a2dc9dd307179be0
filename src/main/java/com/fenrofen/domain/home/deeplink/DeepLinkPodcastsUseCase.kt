package com.fenrofen.domain.home.deeplink

import com.fenrofen.entity.home.deeplink.StatusDeeplink
import kotlinx.coroutines.flow.Flow

/**
 * @Brief Interface for handle the deeplink regarding podcast's master page
 */
interface DeepLinkPodcastsUseCase {
    /**
     * No arguments; the outcome is reported only through the flow.
     */
    suspend fun handleDeepLink() : Flow<StatusDeeplink>
}
