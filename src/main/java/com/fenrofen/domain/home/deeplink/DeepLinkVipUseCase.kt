package com.fenrofen.domain.home.deeplink

import com.fenrofen.entity.home.deeplink.StatusDeeplink
import kotlinx.coroutines.flow.Flow

/**
 * @Brief Interface for handle the deeplink for vip suscription
 */
interface DeepLinkVipUseCase {
    /**
     * No arguments; the status comes only through the returned flow.
     */
    suspend fun handleDeepLink() : Flow<StatusDeeplink>
}
