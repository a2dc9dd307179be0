/*
 * Gives Hilt's ViewModel component its ArtistsUseCase binding by wrapping the ArtistsRepository
 * taken from the graph in an ArtistsUseCaseImpl.
 */
package com.fenrofen.di.mymusic.artists

import com.fenrofen.domain.mymusic.artists.ArtistsUseCase
import com.fenrofen.domain.repository.mymusic.artists.ArtistsRepository
import com.fenrofen.domain.usecase.mymusic.artists.ArtistsUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

@Module
@InstallIn(ViewModelComponent::class)
object ArtistsUseCaseModule {

    /**
     * Because it is ViewModel-scoped, every injection inside one ViewModel gets the same instance,
     * and each new ViewModel builds its own.
     */
    @ViewModelScoped
    @Provides
    fun providesArtistsUseCase(repository: ArtistsRepository): ArtistsUseCase {
        return ArtistsUseCaseImpl(repository)
    }
}
