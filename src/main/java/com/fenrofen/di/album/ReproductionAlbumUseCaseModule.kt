/*
 * Provides the album reproduction use case to ViewModels. It combines the application context with
 * the player manager, utility, link and metadata dependencies, which Hilt resolves from other
 * bindings.
 */
package com.fenrofen.di.album

import android.content.Context

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.album.reproduction.ReproductionAlbumUseCase
import com.fenrofen.domain.usecase.album.reproduction.ReproductionAlbumUseCaseImpl
import com.fenrofen.domain.usecase.common.LinkFireUseCase
import com.fenrofen.domain.usecase.common.UtilUseCase
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@InstallIn(ViewModelComponent::class)
@Module
object ReproductionAlbumUseCaseModule {

    /**
     * With no scope annotation, each injection creates a new ReproductionAlbumUseCaseImpl; the
     * arguments go in the same order this function declares them.
     */
    @Provides
    fun provideReproductionAlbumUseCase(
        @ApplicationContext context: Context,
        playerMusicManagerUseCase: PlayerMusicManagerUseCase,
        utilUseCase: UtilUseCase,
        linkFireUseCase: LinkFireUseCase,
        apaMetaDataRepository: ApaMetaDataRepository,
    ): ReproductionAlbumUseCase {
        return ReproductionAlbumUseCaseImpl(
            context,
            playerMusicManagerUseCase,
            utilUseCase,
            linkFireUseCase,
            apaMetaDataRepository
        )
    }

}
