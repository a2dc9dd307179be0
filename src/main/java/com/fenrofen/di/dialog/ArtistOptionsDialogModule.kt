/*
 * Supplies the artist options dialog's single use case, built from the user interactions
 * repository and the engagement analytics use case. The provider is unscoped, so each injection
 * into a ViewModel yields a separate ArtistOptionsDialogUseCaseImpl, and no state is shared
 * between two consumers through this binding.
 */
package com.fenrofen.di.dialog

import com.alrarix.repository.interfaces.UserInteractionsRepository
import com.fenrofen.domain.dialog.ArtistOptionsDialogUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.dialog.ArtistOptionsDialogUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@InstallIn(ViewModelComponent::class)
@Module
object ArtistOptionsDialogModule {

    @Provides
    fun provideArtistOptionsDialogUseCase(
        userInteractionsRepository: UserInteractionsRepository,
        firebaseEngagementUseCase: FirebaseEngagementUseCase
    ): ArtistOptionsDialogUseCase {
        return ArtistOptionsDialogUseCaseImpl(
            userInteractionsRepository = userInteractionsRepository,
            firebaseEngagementUseCase = firebaseEngagementUseCase
        )
    }
}
