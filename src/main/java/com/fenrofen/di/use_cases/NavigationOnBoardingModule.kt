/*
 * Hilt module providing the onboarding navigation use case, built on the metadata repository and
 * created once per ViewModel. The Facebook, new-password and password button use cases all request
 * it, so within one ViewModel they share this single instance.
 */
package com.fenrofen.di.use_cases

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

@Module
@InstallIn(ViewModelComponent::class)
object NavigationOnBoardingModule {

    @Provides
    @ViewModelScoped
    fun provideNavigationOnBoardingEvalUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
    ): NavigationOnBoardingUseCase =
        NavigationOnBoardingUseCaseImpl(apaMetaDataRepository)

}
