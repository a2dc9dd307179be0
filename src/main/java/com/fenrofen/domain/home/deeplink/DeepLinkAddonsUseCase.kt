package com.fenrofen.domain.home.deeplink

import com.fenrofen.entity.home.deeplink.StatusDeeplink
import kotlinx.coroutines.flow.Flow

/**
 * @Brief Interface to define an use case to handle deeplink for addons.
 */
interface DeepLinkAddonsUseCase {
    /**
     * Both ids may be null, but the deeplink URL is always required.
     */
    suspend fun handleDeepLink(nodeId: String?, idAddon: String?, deeplinkUrl: String): Flow<StatusDeeplink>
}
