package com.fenrofen.domain.home.deeplink

import com.alrarix.models.DJ
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import kotlinx.coroutines.flow.Flow

/**
 * @Brief Interface for handle the deeplink regarding a dj profile
 */
interface DeepLinkDjUseCase {
    /**
     * The profile id may be null; searchDj needs it non-null and may return null.
     */
    suspend fun handleDeepLink(idPerfil : String?) : Flow<StatusDeeplink>
    suspend fun searchDj(idPerfil: String): DJ?
}
