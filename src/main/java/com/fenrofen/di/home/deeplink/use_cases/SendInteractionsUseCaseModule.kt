/*
 * Binds the SendInteractionsUseCase interface to its implementation for Hilt's ViewModel
 * component. The implementation wraps the InteractionsManager that InteractionsManagerModule
 * supplies.
 */
package com.fenrofen.di.home.deeplink.use_cases

import com.alrarix.newrelic.InteractionsManager
import com.fenrofen.domain.home.deeplink.SendInteractionsUseCase
import com.fenrofen.domain.usecase.home.deeplink.SendInteractionsUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

/**
 * Este módulo provee [SendInteractionsUseCase] a partir de la instancia de la clase
 * [InteractionsManager] de newRelic
 */
@Module
@InstallIn(ViewModelComponent::class)
object SendInteractionsUseCaseModule {

    /**
     * ViewModel scope means every injection point inside one ViewModel shares a single use case
     * instance, while each new ViewModel gets its own.
     */
    @ViewModelScoped
    @Provides
    fun providesSendInteractionsUseCase(interactionsManager: InteractionsManager): SendInteractionsUseCase {
        return SendInteractionsUseCaseImpl(interactionsManager)
    }
}
