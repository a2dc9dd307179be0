/*
 * Gives Hilt's ViewModel component its RadiosUseCase binding, built from a RadiosRepository and a
 * DarstationsTask that both come from the graph.
 */
package com.fenrofen.di.mymusic.radios

import com.alrarix.managers.request.tasks.DarstationsTask
import com.fenrofen.domain.mymusic.radios.RadiosUseCase
import com.fenrofen.domain.repository.mymusic.radios.RadiosRepository
import com.fenrofen.domain.usecase.mymusic.radios.RadiosUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

@Module
@InstallIn(ViewModelComponent::class)
 object RadiosUseCaseModule {

    @ViewModelScoped
    @Provides
    fun providesRadiosUseCase(repository: RadiosRepository, darstationsTask: DarstationsTask): RadiosUseCase {
        return RadiosUseCaseImpl(repository, darstationsTask)
    }
}
