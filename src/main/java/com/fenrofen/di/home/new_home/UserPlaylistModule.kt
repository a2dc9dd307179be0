package com.fenrofen.di.home.new_home

import android.content.Context
import com.alrarix.repository.UserPlaylistRepositoryImpl
import com.alrarix.repository.interfaces.UserPlaylistRepository
import com.fenrofen.domain.usecase.userplaylist.UserPlaylistUseCase
import com.fenrofen.domain.usecase.userplaylist.UserPlaylistUseCaseImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

/**
 * Módulo de inyección de dependencias para la funcionalidad de las listas de reproducción del usuario.
 * Provee instancias del repositorio y caso de uso correspondientes.
 */
@Module
@InstallIn(ViewModelComponent::class)
object UserPlaylistModule {

    /**
     * Proporciona una instancia del repositorio de listas de reproducción del usuario.
     *
     * @param context Contexto de la aplicación.
     * @return Implementación de [UserPlaylistRepository].
     */
    @Provides
    fun provideUserPlaylistRepository(
        @ApplicationContext context: Context
    ): UserPlaylistRepository {
        // Exposed as the interface and built on the application context. There is no scope
        // annotation, so each injection creates its own repository.
        return UserPlaylistRepositoryImpl(context)
    }

    /**
     * Proporciona una instancia del caso de uso para las playlists del usuario.
     *
     * @param userPlaylistRepository Repositorio que gestiona las playlists del usuario.
     * @return Implementación de [UserPlaylistUseCase].
     */
    @Provides
    fun provideUserPlaylistUseCase(
        userPlaylistRepository: UserPlaylistRepository
    ): UserPlaylistUseCase {
        // Receives the repository from the binding above, so any change to that implementation
        // reaches this use case. Unscoped, so a new use case per request.
        return UserPlaylistUseCaseImpl(
            userPlaylistRepository
        )
    }
}
