package com.fenrofen.domain.home.deeplink

import com.fenrofen.entity.home.deeplink.StatusDeeplink
import kotlinx.coroutines.flow.Flow

/**
 * @Brief Interface for handle the deeplink regarding radios
 */
interface DeepLinkRadiosUseCase {
    /**
     * The pager item may be null and is passed as a raw string.
     */
    suspend fun handleDeepLink(pagerItem: String?): Flow<StatusDeeplink>
}
