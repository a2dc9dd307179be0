/*
 * Builds the album options dialog's analytics, init and action use cases for ViewModel injection.
 * All three are unscoped, so every request creates a new object. Two of the providers request
 * FirebaseEngagementUseCase, and whether both receive the same instance depends on how that
 * binding is scoped where it is declared. Only the action use case needs a coroutine dispatcher.
 */
package com.fenrofen.di.dialog

import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.repository.interfaces.AlbumRepository
import com.alrarix.repository.interfaces.UserInteractionsRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.di.common.MainDispatcher
import com.fenrofen.domain.dialog.AlbumOptionsDialogAnalyticUseCase
import com.fenrofen.domain.dialog.AlbumOptionsDialogInitUseCase
import com.fenrofen.domain.dialog.AlbumOptionsDialogUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.dialog.AlbumOptionsDialogAnalyticUseCaseImpl
import com.fenrofen.domain.usecase.dialog.AlbumOptionsDialogInitUseCaseImpl
import com.fenrofen.domain.usecase.dialog.AlbumOptionsDialogUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

import kotlinx.coroutines.CoroutineDispatcher

@InstallIn(ViewModelComponent::class)
@Module
object AlbumOptionsDialogModule {

    @Provides
    fun providesAlbumOptionsAnalytics(
        firebaseEngagementUseCase: FirebaseEngagementUseCase
    ): AlbumOptionsDialogAnalyticUseCase {
        return AlbumOptionsDialogAnalyticUseCaseImpl(
            firebaseEngagementUseCase = firebaseEngagementUseCase
        )
    }

    @Provides
    fun providesAlbumOptionsInitUseCase(
        apa: ApaMetaDataRepository
    ): AlbumOptionsDialogInitUseCase {
        return AlbumOptionsDialogInitUseCaseImpl(
            apaMetaDataRepository = apa
        )
    }

    /**
     * The dispatcher parameter carries the MainDispatcher qualifier, so Dagger injects the
     * CoroutineDispatcher bound under that qualifier. Removing the annotation would make Dagger
     * look for an unqualified CoroutineDispatcher binding instead.
     */
    @Provides
    fun providesAlbumOptionsUseCase(
        apaRepository: ApaMetaDataRepository,
        playerMusicManager: PlayerMusicManager,
        albumRepository: AlbumRepository,
        @MainDispatcher dispatcher: CoroutineDispatcher,
        userInteractionsRepository : UserInteractionsRepository,
        firebaseEngagementUseCase: FirebaseEngagementUseCase
    ): AlbumOptionsDialogUseCase {
        return AlbumOptionsDialogUseCaseImpl(
            apaRepository = apaRepository,
            playerMusicManager = playerMusicManager,
            albumRepository = albumRepository,
            dispatcher = dispatcher,
            userInteractionsRepository = userInteractionsRepository,
            firebaseEngagementUseCase = firebaseEngagementUseCase
        )
    }
}
