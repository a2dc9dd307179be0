package com.fenrofen.domain.home.deeplink

import com.fenrofen.entity.home.deeplink.StatusDeeplink
import kotlinx.coroutines.flow.Flow

/**
 * @Brief Interface for handle the deeplink regarding the home recommended list
 */
interface DeepLinkHomeUseCase {
    /**
     * No arguments; the caller collects the flow for the status.
     */
    suspend fun handleDeepLink() : Flow<StatusDeeplink>
}
