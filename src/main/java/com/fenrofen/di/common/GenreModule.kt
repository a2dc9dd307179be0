/*
 * Wires genre data for ViewModels: GenreRepositoryImpl, built from the application context and
 * RequestMusicManager, backs GenreUseCaseImpl. Injecting GenreUseCase therefore creates the whole
 * chain.
 */
package com.fenrofen.di.common

import android.content.Context
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.repository.GenreRepositoryImpl
import com.alrarix.repository.interfaces.GenreRepository
import com.fenrofen.domain.usecase.genre.GenreUseCase
import com.fenrofen.domain.usecase.genre.GenreUseCaseImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object GenreModule {

    /**
     * RequestMusicManager must have a binding reachable from ViewModelComponent, or the graph
     * fails to compile.
     */
    @Provides
    fun provideGenreRepository(
        @ApplicationContext context: Context,
        requestMusicManager: RequestMusicManager,
    ): GenreRepository = GenreRepositoryImpl(
        context = context,
        requestMusicManager = requestMusicManager
    )

    /**
     * Unscoped, so each use case gets its own new repository.
     */
    @Provides
    fun provideGenreUseCases(
        repository: GenreRepository
    ): GenreUseCase = GenreUseCaseImpl(repository)
}
