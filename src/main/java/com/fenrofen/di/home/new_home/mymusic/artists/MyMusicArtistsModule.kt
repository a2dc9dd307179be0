package com.fenrofen.di.home.new_home.mymusic.artists

import android.content.Context
import com.alrarix.managers.request.RequestMusicManager
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.repository.mymusic.artists.ArtistsRepositoryImpl
import com.fenrofen.data.tasks.FavoriteArtistTask
import com.fenrofen.domain.repository.mymusic.artists.ArtistsRepository
import com.fenrofen.domain.usecase.common.OfflineUseCase
import com.fenrofen.domain.usecase.common.OfflineUseCaseImpl
import com.draralor.imk.model.MySubscription
import com.draralor.imk.sql.DataHelper
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

/**
 * Módulo de inyección de dependencias para la sección de artistas dentro de "Mi Música".
 * Proporciona instancias de los casos de uso y repositorios necesarios.
 */
@Module
@InstallIn(ViewModelComponent::class)
object MyMusicArtistsModule {

    /**
     * Proporciona una instancia del repositorio de artistas.
     *
     * @param context Contexto de la aplicación.
     * @param offlineUseCase Caso de uso para operaciones offline.
     * @param requestMusicManager Gestor para realizar solicitudes de datos musicales.
     * @return Instancia de [ArtistsRepository].
     */
    @Provides
    fun providesArtistsRepository(
        @ApplicationContext context: Context,
        offlineUseCase: OfflineUseCase,
        requestMusicManager: RequestMusicManager
    ): ArtistsRepository {
        // The helper is obtained through DataHelper.getInstance() rather than injected, so Hilt
        // cannot replace it.
        val helper = DataHelper.getInstance()
        // A new FavoriteArtistTask is created for each repository, using the same application
        // context.
        val favoriteArtistsQueryHandler = FavoriteArtistTask(context)
        return ArtistsRepositoryImpl(
            context,
            helper,
            offlineUseCase,
            requestMusicManager,
            favoriteArtistsQueryHandler
        )
    }

    /**
     * Proporciona una instancia del caso de uso para operaciones offline.
     *
     * @param apaMetaDataRepository Repositorio de metadatos APA.
     * @return Instancia de [OfflineUseCase].
     */
    @Provides
    fun providesOfflineUseCase(
        apaMetaDataRepository: ApaMetaDataRepository
    ): OfflineUseCase {
        // MySubscription is constructed here instead of taken from the graph, unlike
        // provideAddonUseCase. This binding supplies the OfflineUseCase that
        // providesArtistsRepository and providesAlbumsRepository receive.
        val mySubscription = MySubscription()
        return OfflineUseCaseImpl(
            apaMetaDataRepository,
            mySubscription
        )
    }
}
