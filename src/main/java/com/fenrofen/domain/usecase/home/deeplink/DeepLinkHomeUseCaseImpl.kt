/*
 * Emits exactly one navigation to the home root, setting only rootNavigation and leaving any other
 * NavigateTo parameters at their defaults.
 */
package com.fenrofen.domain.usecase.home.deeplink

import com.fenrofen.domain.home.deeplink.DeepLinkHomeUseCase
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import com.fenrofen.presentation.fragments.navigation.RootNavigation

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeepLinkHomeUseCaseImpl @Inject constructor() : DeepLinkHomeUseCase {

    override suspend fun handleDeepLink(): Flow<StatusDeeplink> = flow {
        emit(StatusDeeplink.NavigateTo(rootNavigation = RootNavigation.HOME))
    }
}
