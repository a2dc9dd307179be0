/*
 * Binds WelcomeUseCase to WelcomeUseCaseImpl for injection into ViewModels, wiring in the metadata
 * repository. The provider has no scope annotation, so every request builds a new use case around
 * whichever ApaMetaDataRepository binding Hilt resolves.
 */
package com.fenrofen.di.onboarding.welcome

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.usecase.onboarding.welcome.WelcomeUseCase
import com.fenrofen.domain.usecase.onboarding.welcome.WelcomeUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object WelcomeModule {

    @Provides
    fun provideUseCase(
        apaMetaDataRepository: ApaMetaDataRepository
    ): WelcomeUseCase {
        return WelcomeUseCaseImpl(
            apaMetaDataRepository = apaMetaDataRepository
        )
    }
}
