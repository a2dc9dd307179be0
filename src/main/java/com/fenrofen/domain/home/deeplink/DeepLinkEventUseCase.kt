package com.fenrofen.domain.home.deeplink

import com.fenrofen.entity.home.deeplink.StatusDeeplink
import com.draralor.imk.model.EventDetail
import kotlinx.coroutines.flow.Flow

/**
 * @Brief Interface for handle the deeplink regarding an event
 */
interface DeepLinkEventUseCase {
    /**
     * The entity id may be null here, but doRequest needs it non-null.
     */
    suspend fun handleDeepLink(entityID : String?) : Flow<StatusDeeplink>
    /**
     * Returns a nullable EventDetail, so a missing event must be handled.
     */
    suspend fun doRequest(entityID : String) : EventDetail?
}
