package com.fenrofen.domain.home.deeplink

import com.alrarix.models.Darstations
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import kotlinx.coroutines.flow.Flow

/**
 * @Brief Interface to define an use case to handle deeplink for radios.
 */
interface DeepLinkRadioUseCase {
    /**
     * The station id may be null; doRequest requires it non-null.
     */
    suspend fun handleDeepLink(stationId : String?): Flow<StatusDeeplink>
    /**
     * Returns a single nullable Darstations for the given station id.
     */
    suspend fun doRequest(stationId: String): Darstations?
}
