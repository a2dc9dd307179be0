/*
 * Answers a countries deep link with a cold flow that emits exactly one NavigateTo for
 * RootNavigation.COUNTRY and then completes; no input or repository state is read, so every
 * collection yields the same result.
 */
package com.fenrofen.domain.usecase.home.deeplink

import com.fenrofen.domain.home.deeplink.DeepLinkCountriesUseCase
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import com.fenrofen.entity.home.deeplink.StatusDeeplink.NavigateTo
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeepLinkCountriesUseCaseImpl @Inject constructor() : DeepLinkCountriesUseCase {
    override suspend fun handleDeepLink(): Flow<StatusDeeplink> {
        return flow {
            emit(NavigateTo(RootNavigation.COUNTRY))
        }
    }

}
