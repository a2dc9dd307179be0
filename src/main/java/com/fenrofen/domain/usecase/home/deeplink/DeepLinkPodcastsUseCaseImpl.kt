/*
 * Turns a podcast deep link into one navigation event: when the repository reports podcasts
 * available, it emits a NavigateTo for the podcast root with a bundle; otherwise it emits a
 * NavigateTo for home, so the collector gets exactly one emission either way.
 */
package com.fenrofen.domain.usecase.home.deeplink

import android.os.Bundle
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.home.deeplink.DeepLinkPodcastsUseCase
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeepLinkPodcastsUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository
) : DeepLinkPodcastsUseCase {
    override suspend fun handleDeepLink(): Flow<StatusDeeplink> = flow {
        if (apaRepository.isPodcastAvailable) {
            // This flag is set to true only on the podcast route, and the home fallback passes no
            // bundle argument at all.
            val bundle = Bundle().apply {
                putBoolean("cachePodcastHome", true)
            }
            emit(
                StatusDeeplink.NavigateTo(
                    rootNavigation = RootNavigation.PODCAST,
                    bundle = bundle
                )
            )
        } else {
            emit(
                StatusDeeplink.NavigateTo(
                    rootNavigation = RootNavigation.HOME,
                )
            )
        }
    }
}
