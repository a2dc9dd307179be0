package com.fenrofen.di.home.new_home

import android.content.Context
import com.alrarix.recently_played.RecentlyPlayedRepository
import com.alrarix.recently_played.RecentlyPlayedRepositoryImpl
import com.fenrofen.domain.usecase.recentlyplayed.RecentlyPlayedUseCase
import com.fenrofen.domain.usecase.recentlyplayed.RecentlyPlayedUseCaseImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

/**
 * Módulo de inyección de dependencias para la funcionalidad de reproducidos recientemente.
 * Proporciona las instancias necesarias de repositorio y casos de uso.
 */
@Module
@InstallIn(ViewModelComponent::class)
object RecentlyPlayedModule {

    /**
     * Proporciona una instancia de [RecentlyPlayedRepository].
     *
     * @param context Contexto de la aplicación.
     * @return Implementación de [RecentlyPlayedRepositoryImpl].
     */
    @Provides
    fun provideRecentlyPlayedRepository(
        @ApplicationContext context: Context
    ): RecentlyPlayedRepository {
        // Returned as the interface so consumers depend only on RecentlyPlayedRepository. It is
        // built with the application context, and each request creates a new instance.
        return RecentlyPlayedRepositoryImpl(context)
    }

    /**
     * Proporciona una instancia del caso de uso para reproducidos recientemente.
     *
     * @param recentlyPlayedRepository Repositorio correspondiente.
     * @return Implementación de [RecentlyPlayedUseCase].
     */
    @Provides
    fun provideRecentlyPlayedUseCase(
        recentlyPlayedRepository: RecentlyPlayedRepository
    ): RecentlyPlayedUseCase {
        // The repository argument resolves through the binding above, so swapping the
        // implementation there changes what this use case wraps.
        return RecentlyPlayedUseCaseImpl(
            recentlyPlayedRepository
        )
    }
}
