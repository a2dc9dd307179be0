package com.fenrofen.domain.home.deeplink

import com.fenrofen.entity.home.deeplink.StatusDeeplink
import kotlinx.coroutines.flow.Flow

/**
 * @Brief Interface for handle the deeplink for upsell of a plan
 */
interface DeepLinkUpsellUseCase {
    /**
     * The plan id may be null and still yields a status flow.
     */
    suspend fun handleDeepLink(idPlan: String?): Flow<StatusDeeplink>
}
