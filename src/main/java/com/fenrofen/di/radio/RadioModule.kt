/*
 * Gives ViewModels a DartStationUseCase built from the request manager and the application
 * context.
 */
package com.fenrofen.di.radio

import android.content.Context

import com.alrarix.managers.request.RequestMusicManager
import com.fenrofen.domain.radio.DartStationUseCase
import com.fenrofen.domain.usecase.radio.DartStationUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.scopes.ViewModelScoped

@Module
@InstallIn(ViewModelComponent::class)
internal object RadioModule {
    /**
     * ViewModelScoped means one instance per ViewModel, shared by every injection point inside it
     * and released when that ViewModel is cleared.
     */
    @Provides
    @ViewModelScoped
    fun provideDartStationUseCase(
        requestMusicManager: RequestMusicManager,
        @ApplicationContext context: Context
    ): DartStationUseCase = DartStationUseCaseImpl(
        requestMusicManager = requestMusicManager,
        context = context
    )
}
