package com.fenrofen.domain.home.deeplink

import com.fenrofen.entity.home.deeplink.StatusDeeplink
import kotlinx.coroutines.flow.Flow

/**
 * @Brief Interface for handle the deeplink regarding a profile
 */
interface DeepLinkProfileUseCase {
    /**
     * The profile id may be null and still yields a status flow.
     */
    suspend fun handleDeepLink(idProfile: String?) : Flow<StatusDeeplink>
}
