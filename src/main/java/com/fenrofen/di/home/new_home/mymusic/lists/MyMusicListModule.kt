/*
 * Builds the my-music lists repository and use case for ViewModel-scoped injection.
 * provideMyMusicListRepository creates MyMusicListRepositoryImpl from the request, playlist and
 * user-playlist sources plus the application context. Dagger then passes that repository, typed as
 * MyMusicListRepository, into provideMyMusicListUseCase.
 */
package com.fenrofen.di.home.new_home.mymusic.lists

import android.content.Context

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.repository.PlaylistsRepository
import com.alrarix.repository.interfaces.UserPlaylistRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.repository.home.mymusic.lists.MyMusicListRepositoryImpl
import com.fenrofen.domain.dialog.PlaylistAdditionUseCase
import com.fenrofen.domain.mymusic.lists.MyMusicListUseCase
import com.fenrofen.domain.repository.home.mymusic.lists.MyMusicListRepository
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.mymusic.lists.MyMusicListUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

/**
 * Because it is installed in ViewModelComponent, these bindings reach only ViewModels and their
 * dependencies. With no scope annotation, each injection gets a new instance.
 */
@Module
@InstallIn(ViewModelComponent::class)
object MyMusicListModule {

    /**
     * The qualifier asks for the application context, so the repository keeps no reference to a
     * shorter-lived activity.
     */
    @Provides
    fun provideMyMusicListRepository(
        requestMusicManager: RequestMusicManager,
        playlistsRepository: PlaylistsRepository,
        userPlaylistRepository: UserPlaylistRepository,
        @ApplicationContext context: Context
    ): MyMusicListRepository {
        return MyMusicListRepositoryImpl(
            requestMusicManager,
            playlistsRepository,
            userPlaylistRepository,
            context
        )
    }

    /**
     * The other four collaborators come from bindings elsewhere in the graph; only the repository
     * comes from this module.
     */
    @Provides
    fun provideMyMusicListUseCase(
        myMusicListRepository: MyMusicListRepository,
        errorDialogUseCase: ErrorDialogLabelUseCase,
        firebaseEngagementUseCase: FirebaseEngagementUseCase,
        apaMetadata: ApaMetaDataRepository,
        playlistAdditionUseCase: PlaylistAdditionUseCase
    ): MyMusicListUseCase {
        return MyMusicListUseCaseImpl(
            myMusicListRepository,
            errorDialogUseCase,
            firebaseEngagementUseCase,
            apaMetadata,
            playlistAdditionUseCase
        )
    }
}
