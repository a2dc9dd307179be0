/*
 * Picks where a time machine deep link leads. The flow emits one NavigateTo: to the time machine
 * screen when apaRepository reports the feature enabled, and to home otherwise, so a disabled
 * feature still leaves the user on a screen.
 */
package com.fenrofen.domain.usecase.home.deeplink

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.home.deeplink.DeepLinkTimeMachineUseCase
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

class DeepLinkTimeMachineUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository
): DeepLinkTimeMachineUseCase {

    override suspend fun handleDeepLink(): Flow<StatusDeeplink> = flow {
        if (apaRepository.isTimeMachineEnabled()){
            emit(StatusDeeplink.NavigateTo(RootNavigation.TIME_MACHINE))
        }else{
            emit(StatusDeeplink.NavigateTo(RootNavigation.HOME))
        }
    }
}
