/*
 * Emits one result for a profile deep link: a not-found dialog when the id is missing, or a
 * redirect to the profile screen carrying that id.
 */
package com.fenrofen.domain.usecase.home.deeplink

import com.fenrofen.domain.home.deeplink.DeepLinkProfileUseCase
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeepLinkProfileUseCaseImpl @Inject constructor() : DeepLinkProfileUseCase {
    override suspend fun handleDeepLink(idProfile: String?): Flow<StatusDeeplink> = flow {
        // Null, empty and whitespace-only ids such as "  " all count as missing.
        if (idProfile.isNullOrBlank()) {
            emit(StatusDeeplink.ShowDialogNotFound("idProfile is null or blank"))
        } else {
            emit(StatusDeeplink.RedirectProfileFragment(idProfile))
        }
    }
}
