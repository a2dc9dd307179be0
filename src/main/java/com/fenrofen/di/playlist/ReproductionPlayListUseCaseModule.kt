/*
 * Provides ReproductionPlayListUseCase to ViewModels by wrapping the player manager, engagement
 * analytics and shared utilities in ReproductionPlayListUseCaseImpl. The provider has no scope
 * annotation, so each injection point gets its own instance.
 */
package com.fenrofen.di.playlist

import com.fenrofen.domain.reproductionplaylist.ReproductionPlayListUseCase
import com.fenrofen.domain.usecase.common.UtilUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase
import com.fenrofen.domain.usecase.reproductionplaylist.ReproductionPlayListUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object ReproductionPlayListUseCaseModule {

    /**
     * Named arguments tie each dependency to its constructor parameter, so reordering this
     * parameter list changes nothing.
     */
    @Provides
    fun provideReproductionPlayListUseCase(
        playerMusicManagerUseCase: PlayerMusicManagerUseCase,
        firebaseEngagementUseCase: FirebaseEngagementUseCase,
        utilUseCase: UtilUseCase
    ): ReproductionPlayListUseCase {
        return ReproductionPlayListUseCaseImpl(
            playerMusicManagerUseCase = playerMusicManagerUseCase,
            firebaseEngagementUseCase = firebaseEngagementUseCase,
            utilUseCase = utilUseCase
        )
    }
}
