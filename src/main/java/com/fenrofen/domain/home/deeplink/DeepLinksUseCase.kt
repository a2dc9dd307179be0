package com.fenrofen.domain.home.deeplink

import com.fenrofen.entity.home.deeplink.DeepLink
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import kotlinx.coroutines.flow.Flow

/**
 * @Brief Interface for handle the deeplink recibed and properly manage it.
 */
interface DeepLinksUseCase {
    /**
     * Entry point taking the DeepLink, its raw URL string and the offline flag together.
     */
    suspend fun handleDeeplink(deepLink: DeepLink, deeplinkUrl: String, isOffline: Boolean): Flow<StatusDeeplink>
}
