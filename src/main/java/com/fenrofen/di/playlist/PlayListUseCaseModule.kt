/*
 * Supplies the playlist use cases to ViewModels: the main playlist use case, playlist info,
 * deletion, and two analytics variants. It also builds the PlaylistsRepository that the info use
 * case consumes, and it chooses that repository's mode from connectivity at the moment of
 * creation. Every provider is unscoped, so Hilt calls it afresh for each injection. A dependency
 * that several providers take, such as FirebaseEngagementUseCase, is resolved separately for each
 * request unless its own binding is scoped.
 */
package com.fenrofen.di.playlist

import android.content.Context

import com.alrarix.firebase.playerinteractions.PlayerInteractionsEventAnalytics
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.repository.PlaylistsRepository
import com.alrarix.repository.interfaces.MyFavoriteSongsRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.RecentlyPlayedRepository
import com.fenrofen.domain.dialog.PlaylistDialogAnalyticUseCase
import com.fenrofen.domain.playlist.PlayListInfoUseCase
import com.fenrofen.domain.playlist.PlayListUseCase
import com.fenrofen.domain.playlist.PlaylistAnalyticsUseCase
import com.fenrofen.domain.playlist.PlaylistDeletionUseCase
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase
import com.fenrofen.domain.usecase.common.UtilUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase
import com.fenrofen.domain.usecase.dialog.PlaylistDialogAnalyticUseCaseImpl
import com.fenrofen.domain.usecase.playlist.PlayListInfoUseCaseImpl
import com.fenrofen.domain.usecase.playlist.PlayListUseCaseImpl
import com.fenrofen.domain.usecase.playlist.PlaylistAnalyticUseCaseImpl
import com.fenrofen.domain.usecase.playlist.PlaylistDeletionUseCaseImpl
import com.fenrofen.domain.usecase.userinteractions.UserInteractionsUseCase
import com.draralor.imk.services.Connectivity

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object PlayListUseCaseModule {

    /**
     * Combines metadata, shared utilities and user-interaction tracking. The named arguments keep
     * the mapping to the constructor parameters explicit.
     */
    @Provides
    fun providePlayListUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
        utilUseCase: UtilUseCase,
        userInteractionsUseCase: UserInteractionsUseCase
    ): PlayListUseCase {
        return PlayListUseCaseImpl(
            apaMetaDataRepository = apaMetaDataRepository,
            utilUseCase = utilUseCase,
            userInteractionsUseCase = userInteractionsUseCase
        )
    }

    @Provides
    fun providePlayListInfoUseCase(
        playlistsRepository: PlaylistsRepository
    ): PlayListInfoUseCase {
        return PlayListInfoUseCaseImpl(
            playlistsRepository = playlistsRepository
        )
    }

    @Provides
    fun providePlaylistDeletionUseCase(
        playerMusicManager: PlayerMusicManagerUseCase,
        recentlyPlayedRepository: RecentlyPlayedRepository,
        requestMusicManager: RequestMusicManager,
        errorDialogUseCase: ErrorDialogLabelUseCase,
        myFavoriteSongsRepository: MyFavoriteSongsRepository,
        @ApplicationContext context: Context
    ): PlaylistDeletionUseCase {
        // Arguments are passed by position here, so their order must match the
        // PlaylistDeletionUseCaseImpl constructor. The application context is injected, so the use
        // case holds nothing tied to an activity's lifetime.
        return PlaylistDeletionUseCaseImpl(
            playerMusicManager,
            recentlyPlayedRepository,
            requestMusicManager,
            errorDialogUseCase,
            myFavoriteSongsRepository,
            context
        )
    }

    /**
     * Connectivity.isOfflineMode is read once, when the repository is built, and the Boolean is
     * stored in the repository. A repository created while offline therefore keeps isOnlyDownloads
     * true even after the network returns. Only a new injection, such as one for a new ViewModel,
     * reads the connectivity state again.
     */
    @Provides
    fun providePlaylistsRepository(@ApplicationContext context: Context): PlaylistsRepository {
        val isOnlyDownloads: Boolean = Connectivity.isOfflineMode(context)
        return PlaylistsRepository(context, isOnlyDownloads)
    }

    /**
     * Combines general engagement tracking with player-interaction events in one
     * PlaylistAnalyticsUseCase.
     */
    @Provides
    fun providesPlaylistAnalytics(
        firebaseEngagementUseCase: FirebaseEngagementUseCase,
        playerInteractionsEventAnalytics: PlayerInteractionsEventAnalytics
    ): PlaylistAnalyticsUseCase {
        return PlaylistAnalyticUseCaseImpl(
            firebaseEngagementUseCase = firebaseEngagementUseCase,
            playerInteractionsEventAnalytics = playerInteractionsEventAnalytics
        )
    }

    /**
     * The dialog variant receives only the engagement tracker, passed by position as the single
     * constructor argument.
     */
    @Provides
    fun providesPlaylistContextualAnalytics(
        firebaseEngagementUseCase: FirebaseEngagementUseCase
    ): PlaylistDialogAnalyticUseCase {
        return PlaylistDialogAnalyticUseCaseImpl(
            firebaseEngagementUseCase
        )
    }
}
