package com.fenrofen.di.home.new_home

import android.content.Context
import com.alrarix.podcast.model.PodcastRepository
import com.fenrofen.domain.usecase.podcast.PodcastUseCase
import com.fenrofen.domain.usecase.podcast.PodcastUseCaseImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

/**
 * Módulo de Hilt para la inyección de dependencias del repositorio de podcasts.
 */
@Module
@InstallIn(ViewModelComponent::class)
object PodcastModule {

    /**
     * Proveedor del repositorio de podcasts.
     * @param context el contexto de la aplicación.
     * @return una instancia de [PodcastRepository].
     */
    @Provides
    fun providePodcastRepository(@ApplicationContext context: Context): PodcastRepository {
        // No scope annotation, so each injection creates a new repository. It gets the application
        // context, never an Activity one, so it can outlive the screen that asked for it.
        return PodcastRepository(context)
    }

    /**
     * Proveedor del caso de uso para el repositorio de podcasts.
     * @param podcastRepository el repositorio de podcasts.
     * @return una instancia de [PodcastUseCase].
     */
    @Provides
    fun providePodcastUseCase(
        podcastRepository: PodcastRepository,
    ): PodcastUseCase {
        // Wraps whatever repository the graph passes in, which is a fresh instance on every
        // request because the binding above is unscoped.
        return PodcastUseCaseImpl(podcastRepository)
    }

}
