package com.fenrofen.di.home.new_home

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.usecase.common.ProgrammaticAdsConfigUseCase
import com.fenrofen.domain.usecase.common.ProgrammaticAdsConfigUseCaseImpl
import com.draralor.imk.model.MySubscription
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

/**
 * Módulo de Hilt para proveer dependencias relacionadas con Programmatic Ads.
 */
@Module
@InstallIn(ViewModelComponent::class)
object ProgrammaticAdConfigModule {

    /**
     * Provee la implementación del caso de uso para la configuración de anuncios programáticos.
     *
     * @param apaMetaDataRepository Repositorio de metadatos APA.
     * @param mySubscription Información de suscripción del usuario.
     * @return Instancia de [ProgrammaticAdsConfigUseCase].
     */
    @Provides
    fun provideAddonUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
        mySubscription: MySubscription
    ): ProgrammaticAdsConfigUseCase {
        // MySubscription here comes from the graph, whereas providesOfflineUseCase builds its own
        // with MySubscription(). Unscoped, so each injection gets a new use case.
        return ProgrammaticAdsConfigUseCaseImpl(apaMetaDataRepository, mySubscription)
    }
}
