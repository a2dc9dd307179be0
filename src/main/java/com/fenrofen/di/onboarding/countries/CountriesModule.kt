/*
 * Wires the country-list flow for ViewModels. A CountriesRepository is built from a stores task
 * and the music request manager, and a CountriesUseCase pairs that repository with
 * ApaMetaDataRepository. Neither provider is scoped, so each injection of the use case also builds
 * a new repository.
 */
package com.fenrofen.di.onboarding.countries

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.GetStoresTask
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.repository.onboarding.countries.CountriesRepositoryImpl
import com.fenrofen.domain.repository.onboarding.countries.CountriesRepository
import com.fenrofen.domain.usecase.onboarding.countries.CountriesUseCase
import com.fenrofen.domain.usecase.onboarding.countries.CountriesUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object CountriesModule {
    /**
     * Named arguments tie each dependency to its constructor parameter, so changing the parameter
     * order here cannot swap them.
     */
    @Provides
    fun provideRepository(
        getStoresTask: GetStoresTask,
        requestMusicManager: RequestMusicManager
    ): CountriesRepository = CountriesRepositoryImpl(getStoresTask = getStoresTask, requestMusicManager = requestMusicManager)

    @Provides
    fun provideUseCase(
        repository: CountriesRepository,
        apaMetaDataRepository: ApaMetaDataRepository
    ): CountriesUseCase = CountriesUseCaseImpl(repository, apaMetaDataRepository)
}
