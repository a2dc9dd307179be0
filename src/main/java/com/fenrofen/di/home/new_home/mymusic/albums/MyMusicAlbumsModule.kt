package com.fenrofen.di.home.new_home.mymusic.albums

import android.content.Context
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.FavoriteAlbumsTask
import com.alrarix.repository.AlbumRepositoryImpl
import com.fenrofen.data.repository.mymusic.albums.AlbumsRepositoryImpl
import com.fenrofen.domain.repository.mymusic.albums.AlbumsRepository
import com.fenrofen.domain.usecase.common.OfflineUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

/**
 * Módulo de inyección de dependencias (DI) para la sección de álbumes dentro de "Mi Música".
 *
 * Este módulo utiliza Dagger Hilt para proporcionar una instancia del repositorio de
 * álbumes [AlbumsRepositoryImpl].
 */
@Module
@InstallIn(ViewModelComponent::class)
object MyMusicAlbumsModule {

    /**
     * Proporciona una instancia de [AlbumsRepository].
     *
     * @param context Contexto de la aplicación.
     * @param albumRepository Repositorio de álbumes.
     * @param offlineUseCase Caso de uso para operaciones offline.
     * @param requestMusicManager Utilidad para realizar solicitudes relacionadas con música.
     * @return Instancia de [AlbumsRepositoryImpl] como implementación de [AlbumsRepository].
     */
    @Provides
    fun providesAlbumsRepository(
        @ApplicationContext context: Context,
        albumRepository: AlbumRepositoryImpl,
        offlineUseCase: OfflineUseCase,
        requestMusicManager: RequestMusicManager
    ): AlbumsRepository {
        // Requests the concrete AlbumRepositoryImpl, not an interface, so the graph must be able
        // to build that class. The context is passed second, unlike the parameter order.
        // FavoriteAlbumsTask is created here on every call rather than injected.
        return AlbumsRepositoryImpl(
            albumRepository,
            context,
            offlineUseCase,
            requestMusicManager,
            FavoriteAlbumsTask(context)
        )
    }
}
