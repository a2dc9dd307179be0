/*
 * Wires the album download use case for ViewModels. The download state provider is also created in
 * this module so that Hilt can pass it into the use case.
 */
package com.fenrofen.di.album

import com.alrarix.downloads.DbInterface
import com.alrarix.managers.player.AlbumDownloadStateProvider
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.download.DownloadAlbumUseCase
import com.fenrofen.domain.usecase.common.LinkFireUseCase
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase
import com.fenrofen.domain.usecase.download.DownloadAlbumUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@InstallIn(ViewModelComponent::class)
@Module
object DownloadAlbumUseCaseModule {

    @Provides
    fun provideDownloadAlbumUseCase(
        linkFireUseCase: LinkFireUseCase,
        dbInterfaceImpl: DbInterface,
        playerMusicManagerUseCase: PlayerMusicManagerUseCase,
        apaMetaDataRepository: ApaMetaDataRepository,
        albumDownloadStateProvider: AlbumDownloadStateProvider,
    ): DownloadAlbumUseCase {
        // The constructor takes its arguments in a different order from this function's
        // parameters. A change to either side must be matched here, because Hilt ignores parameter
        // order.
        return DownloadAlbumUseCaseImpl(
            linkFireUseCase,
            apaMetaDataRepository,
            playerMusicManagerUseCase,
            dbInterfaceImpl,
            albumDownloadStateProvider
        )
    }

    /**
     * Unscoped and built with no arguments, so every request for AlbumDownloadStateProvider in a
     * ViewModel component gets a separate new instance, including the one passed to each
     * DownloadAlbumUseCase.
     */
    @Provides
    fun provideAlbumDownloadStateProvider(): AlbumDownloadStateProvider {
        return AlbumDownloadStateProvider()
    }
}
