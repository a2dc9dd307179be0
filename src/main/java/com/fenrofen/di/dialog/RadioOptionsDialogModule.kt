/*
 * Provides the radio options dialog's use case, built from user interactions, engagement analytics
 * and the player music manager. The provider is unscoped, so every ViewModel injection point
 * creates a new RadioOptionsDialogUseCaseImpl.
 */
package com.fenrofen.di.dialog

import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.repository.interfaces.UserInteractionsRepository
import com.fenrofen.domain.dialog.RadioOptionsDialogUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.dialog.RadioOptionsDialogUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object RadioOptionsDialogModule {

    /**
     * Each parameter is resolved by type from the ViewModel component or its ancestors, so a
     * missing binding for any of the three fails the build.
     */
    @Provides
    fun providesRadioOptionsDialogUseCase(
        userInteractionsRepository: UserInteractionsRepository,
        firebaseEngagementUseCase: FirebaseEngagementUseCase,
        playerMusicManager: PlayerMusicManager
    ): RadioOptionsDialogUseCase {
        // The named argument keeps userInteractionsRepository matched regardless of parameter order.
        return RadioOptionsDialogUseCaseImpl(
            userInteractionsRepository = userInteractionsRepository,
            firebaseEngagementUseCase = firebaseEngagementUseCase,
            playerMusicManager = playerMusicManager
        )
    }
}
