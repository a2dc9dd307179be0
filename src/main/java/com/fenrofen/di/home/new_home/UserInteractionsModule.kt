package com.fenrofen.di.home.new_home

import android.content.Context
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.repository.UserInteractionsRepositoryImpl
import com.alrarix.repository.interfaces.UserInteractionsRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.usecase.common.LinkFireUseCase
import com.fenrofen.domain.usecase.userinteractions.UserInteractionsUseCase
import com.fenrofen.domain.usecase.userinteractions.UserInteractionsUseCaseImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

/**
 * Módulo de inyección de dependencias que proporciona las instancias necesarias para el manejo de interacciones de usuario.
 */
@Module
@InstallIn(ViewModelComponent::class)
object UserInteractionsModule {

    /**
     * Proporciona una instancia del repositorio de interacciones de usuario.
     *
     * @param context Contexto de la aplicación.
     * @return Implementación concreta de [UserInteractionsRepository].
     */
    @Provides
    fun provideUserInteractionsRepository(
        @ApplicationContext context: Context
    ): UserInteractionsRepository {
        // Only the application context reaches the repository. There is no scope annotation, so
        // every injection gets a separate instance.
        return UserInteractionsRepositoryImpl(context)
    }

    /**
     * Proporciona una instancia del caso de uso para interacciones de usuario.
     *
     * @param userInteractionsRepository Repositorio principal de interacciones de usuario.
     * @param apaMetaDataRepository Repositorio para metadatos APA.
     * @param linkFireUseCase Caso de uso relacionado con LinkFire.
     * @param requestMusicManager Manager para manejo de solicitudes relacionadas con música.
     * @return Implementación de [UserInteractionsUseCase].
     */
    @Provides
    fun provideUserInteractionsUseCase(
        userInteractionsRepository: UserInteractionsRepository,
        apaMetaDataRepository: ApaMetaDataRepository,
        linkFireUseCase: LinkFireUseCase,
        requestMusicManager: RequestMusicManager
    ): UserInteractionsUseCase {
        // Argument order must follow the UserInteractionsUseCaseImpl constructor. The repository
        // comes from the binding above and the other three from bindings elsewhere. All four must
        // be resolvable from ViewModelComponent or a parent component, or Hilt fails at build
        // time.
        return UserInteractionsUseCaseImpl(
            userInteractionsRepository,
            apaMetaDataRepository,
            linkFireUseCase,
            requestMusicManager
        )
    }
}
