package com.fenrofen.domain.home.deeplink

import com.fenrofen.entity.home.deeplink.StatusDeeplink
import kotlinx.coroutines.flow.Flow

/**
 * @Brief Interface for handle the deeplink regarding a genre
 */
interface DeepLinkGenreUseCase {
    /**
     * A null genre id is accepted; this interface has no separate request method.
     */
    suspend fun handleDeepLink(genreId : String?) : Flow<StatusDeeplink>
}
