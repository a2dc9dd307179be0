/*
 * Wires the single-country flow for ViewModels. A CountryRepository built on the application
 * context feeds a CountryUseCase, which also reads ApaMetaDataRepository. Both providers are
 * unscoped, so every injection site gets fresh objects.
 */
package com.fenrofen.di.onboarding.countries

import android.content.Context

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.repository.onboarding.countries.CountryRepositoryImpl
import com.fenrofen.domain.repository.onboarding.countries.CountryRepository
import com.fenrofen.domain.usecase.onboarding.countries.CountryUseCase
import com.fenrofen.domain.usecase.onboarding.countries.CountryUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object CountryModule {
    /**
     * The application context lives as long as the app rather than one screen.
     */
    @Provides
    fun provideRepository(
        @ApplicationContext context: Context
    ): CountryRepository = CountryRepositoryImpl(context)

    /**
     * Each request builds a separate CountryRepository, which is not shared with other consumers
     * in the same ViewModel.
     */
    @Provides
    fun provideUseCase(
        repository: CountryRepository,
        apaMetaDataRepository: ApaMetaDataRepository
    ): CountryUseCase = CountryUseCaseImpl(repository, apaMetaDataRepository)
}
