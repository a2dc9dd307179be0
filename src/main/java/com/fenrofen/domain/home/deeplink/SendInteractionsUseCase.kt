package com.fenrofen.domain.home.deeplink

/**
 * @Brief Interface to define an use case to send interactions to backend.
 */
interface SendInteractionsUseCase {
    /**
     * Returns Unit, so callers receive no result value from sending.
     */
    suspend fun sendInteractions(attributeValue: String)
}
