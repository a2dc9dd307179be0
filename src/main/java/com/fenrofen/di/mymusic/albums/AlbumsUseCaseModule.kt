/*
 * Binds AlbumsUseCase for view models on top of whatever AlbumsRepository the graph supplies.
 */
package com.fenrofen.di.mymusic.albums

import com.fenrofen.domain.mymusic.albums.AlbumsUseCase
import com.fenrofen.domain.repository.mymusic.albums.AlbumsRepository
import com.fenrofen.domain.usecase.mymusic.albums.AlbumsUseCaseImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

@Module
@InstallIn(ViewModelComponent::class)
object AlbumsUseCaseModule {
    /**
     * Unlike the other providers in these modules, this one is ViewModelScoped. Every class
     * injected into one view model shares a single AlbumsUseCaseImpl, and a new one is built for
     * each view model.
     */
    @Provides
    @ViewModelScoped
    fun providesAlbumsUseCase(repository: AlbumsRepository): AlbumsUseCase {
        return AlbumsUseCaseImpl(repository)
    }
}
