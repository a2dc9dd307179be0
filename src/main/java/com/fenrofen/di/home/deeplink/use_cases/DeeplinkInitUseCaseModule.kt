/*
 * Provides DeeplinkInitUseCase to ViewModels from the metadata repository, one instance per
 * ViewModel via @ViewModelScoped. DeepLinksUseCaseModule in the same component must not also bind
 * this interface, or Dagger reports a duplicate binding.
 */
package com.fenrofen.di.home.deeplink.use_cases

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.home.deeplink.DeeplinkInitUseCase
import com.fenrofen.domain.usecase.home.deeplink.DeeplinkInitUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

@Module
@InstallIn(ViewModelComponent::class)
object DeeplinkInitUseCaseModule {
    
    @ViewModelScoped
    @Provides
    fun providesDeeplinkInitUseCase(
        apaMetaDataRepository: ApaMetaDataRepository
    ): DeeplinkInitUseCase =
        DeeplinkInitUseCaseImpl(
            apaRepository = apaMetaDataRepository
        )
    
}
