package com.fenrofen.domain.home.deeplink

import com.fenrofen.entity.home.deeplink.StatusDeeplink
import kotlinx.coroutines.flow.Flow

/**
 * @Brief Interface for handle the deeplink regarding countries
 */
interface DeepLinkCountriesUseCase {
    /**
     * Takes no arguments; the outcome is delivered only through the returned flow.
     */
    suspend fun handleDeepLink() : Flow<StatusDeeplink>
}
