/*
 * Answers a moods deep link with a flow that emits a single navigation status to the MOODS root
 * destination and then completes, without reading any input.
 */
package com.fenrofen.domain.usecase.home.deeplink

import com.fenrofen.domain.home.deeplink.DeepLinkMoodsUseCase
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeepLinkMoodsUseCaseImpl @Inject constructor() : DeepLinkMoodsUseCase {

    override suspend fun handleDeepLink(): Flow<StatusDeeplink> = flow {
        emit(StatusDeeplink.NavigateTo(RootNavigation.MOODS))
    }
}
