package com.fenrofen.domain.home.deeplink

import com.fenrofen.entity.home.deeplink.StatusDeeplink
import kotlinx.coroutines.flow.Flow

/**
 * @Brief Interface to define an use case to handle deeplink for search.
 */
interface DeepLinkSearchUseCase {
    /**
     * Accepts a null query; getDecodeQuery only takes a non-null one.
     */
    suspend fun handleDeepLink(query: String?): Flow<StatusDeeplink>
    /**
     * Returns the decoded text of the raw query string.
     */
    suspend fun getDecodeQuery(query: String): String
}
