/*
 * Answers the DJ list deep link with a cold flow that emits one status and completes: NavigateTo
 * DJ_PROFILES when the repository's showDJButton check passes, else ShowDialogNotFound. The
 * single-DJ handler uses the same check, so both emit "DJ not enabled" when it fails.
 */
package com.fenrofen.domain.usecase.home.deeplink

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.home.deeplink.DeepLinkDjsUseCase
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import com.fenrofen.entity.home.deeplink.StatusDeeplink.NavigateTo
import com.fenrofen.entity.home.deeplink.StatusDeeplink.ShowDialogNotFound
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeepLinkDjsUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository
) : DeepLinkDjsUseCase {

    override suspend fun handleDeepLink(): Flow<StatusDeeplink> {
        return flow {
            if(apaRepository.showDJButton()) {
                emit(NavigateTo(RootNavigation.DJ_PROFILES))
            } else {
                emit(ShowDialogNotFound("DJ not enabled"))
            }
        }
    }
}
