/*
 * Assembles DownloadPlayListUseCase for ViewModels from five collaborators, two of which this
 * module supplies itself: the DbInterface and the PlaylistDownloadStateProvider. Hilt calls those
 * two providers before provideDownloadPlayListUseCase because it orders calls by dependency, not
 * by their place in the file. None of the providers is scoped, so each injection request runs them
 * again.
 */
package com.fenrofen.di.playlist

import com.alrarix.downloads.DbInterface
import com.alrarix.downloads.DbInterfaceImpl
import com.alrarix.managers.player.PlaylistDownloadStateProvider
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.download.DownloadPlayListUseCase
import com.fenrofen.domain.usecase.common.LinkFireUseCase
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase
import com.fenrofen.domain.usecase.download.DownloadPlayListUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object DownloadPlayListUseCaseModule {

    @Provides
    fun provideDownloadPlayListUseCase(
        linkFireUseCase: LinkFireUseCase,
        apaMetaDataRepository: ApaMetaDataRepository,
        playerMusicManagerUseCase: PlayerMusicManagerUseCase,
        dbInterfaceImpl: DbInterface,
        playlistDownloadStateProvider: PlaylistDownloadStateProvider
    ): DownloadPlayListUseCase {
        return DownloadPlayListUseCaseImpl(
            linkFireUseCase = linkFireUseCase,
            apaMetaDataRepository = apaMetaDataRepository,
            playerMusicManagerUseCase = playerMusicManagerUseCase,
            dbInterfaceImpl = dbInterfaceImpl,
            playlistDownloadStateProvider = playlistDownloadStateProvider
        )
    }

    /**
     * Exposes whatever DbInterfaceImpl.getInstance() returns under the DbInterface type, so the
     * use case depends only on the interface and not on the concrete class.
     */
    @Provides
    fun provideDbInterface(): DbInterface = DbInterfaceImpl.getInstance()

    /**
     * Each call constructs a new provider object, so separate use case instances get separate
     * provider objects from this binding.
     */
    @Provides
    fun providePlaylistDownloadStateProvider(): PlaylistDownloadStateProvider {
        return PlaylistDownloadStateProvider()
    }
}
