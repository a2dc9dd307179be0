/*
 * Wires the add-to-playlist dialog's analytics, initialisation and main use cases for ViewModels.
 * None of these providers carries a scope, so Hilt calls the function again for every injection
 * point and each consumer receives its own instance. The main use case depends on
 * PlaylistAdditionUseCase, which PlaylistAdditionModule binds in this same component.
 */
package com.fenrofen.di.dialog

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.repository.interfaces.UserPlaylistRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.dialog.AddToPlaylistDialogAnalyticUseCase
import com.fenrofen.domain.dialog.AddToPlaylistDialogInitUseCase
import com.fenrofen.domain.dialog.AddToPlaylistDialogUseCase
import com.fenrofen.domain.dialog.PlaylistAdditionUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.dialog.AddToPlaylistDialogAnalyticUseCaseImpl
import com.fenrofen.domain.usecase.dialog.AddToPlaylistDialogInitUseCaseImpl
import com.fenrofen.domain.usecase.dialog.AddToPlaylistDialogUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@InstallIn(ViewModelComponent::class)
@Module
object AddToPlaylistDialogModule {

    @Provides
    fun providesAddToPlaylistDialogAnalyticUseCase(
        firebaseEngagementUseCase: FirebaseEngagementUseCase
    ): AddToPlaylistDialogAnalyticUseCase {
        return AddToPlaylistDialogAnalyticUseCaseImpl(
            firebaseEngagementUseCase= firebaseEngagementUseCase
        )
    }

    @Provides
    fun providesAddToPlaylistDialogInitUseCase(
        apaRepository: ApaMetaDataRepository
        ): AddToPlaylistDialogInitUseCase {
        // The local parameter is named apaRepository, but it is passed to the constructor's
        // apaMetaDataRepository argument.
        return AddToPlaylistDialogInitUseCaseImpl(
            apaMetaDataRepository = apaRepository
        )
    }

    /**
     * Combines the repositories and the request manager with the separately provided
     * playlist-addition use case. Because that binding is also unscoped, this dialog use case
     * receives a PlaylistAdditionUseCaseImpl of its own rather than one shared with other
     * consumers.
     */
    @Provides
    fun providesAddToPlaylistDialogUseCase(
        apaRepository: ApaMetaDataRepository,
        requestMusicManager: RequestMusicManager,
        userPlaylistRepository: UserPlaylistRepository,
        playlistAdditionUseCase: PlaylistAdditionUseCase
    ): AddToPlaylistDialogUseCase {
        return AddToPlaylistDialogUseCaseImpl(
            apaRepository = apaRepository,
            requestMusicManager = requestMusicManager,
            userPlaylistRepository = userPlaylistRepository,
            playlistAdditionUseCase = playlistAdditionUseCase
        )
    }
}
