/*
 * Builds the artist detail use cases for ViewModels, along with the ArtistRepository that most of
 * them read from. Every provider is @ViewModelScoped, so within one ViewModel each type is created
 * once and reused. As a result, the detail, playlist, releases, similar and tracks use cases all
 * receive the same repository instance. The analytics and player use cases do not use that
 * repository and take their own dependencies instead.
 */
package com.fenrofen.di.artists

import android.content.Context

import com.alrarix.firebase.playerinteractions.PlayerInteractionsEventAnalytics
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.repository.interfaces.UserInteractionsRepository
import com.fenrofen.data.ApaMetaDataRepositoryImpl
import com.fenrofen.data.repository.artists.ArtistRepository
import com.fenrofen.data.repository.artists.ArtistRepositoryImpl
import com.fenrofen.domain.artists.detail.ArtistAnalyticsUseCase
import com.fenrofen.domain.artists.detail.ArtistAnalyticsUseCaseImpl
import com.fenrofen.domain.artists.detail.ArtistDetailUseCase
import com.fenrofen.domain.artists.detail.ArtistDetailUseCaseImpl
import com.fenrofen.domain.artists.detail.ArtistPlayerPlayerUseCaseImpl
import com.fenrofen.domain.artists.detail.ArtistPlayerUseCase
import com.fenrofen.domain.artists.detail.ArtistPlaylistUseCase
import com.fenrofen.domain.artists.detail.ArtistPlaylistUseCaseImpl
import com.fenrofen.domain.artists.detail.ArtistReleasesUseCase
import com.fenrofen.domain.artists.detail.ArtistReleasesUseCaseImpl
import com.fenrofen.domain.artists.detail.ArtistSimilarUseCase
import com.fenrofen.domain.artists.detail.ArtistSimilarUseCaseImpl
import com.fenrofen.domain.artists.detail.ArtistTracksUseCase
import com.fenrofen.domain.artists.detail.ArtistTracksUseCaseImpl
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.scopes.ViewModelScoped

@InstallIn(ViewModelComponent::class)
@Module
object ArtistDetailModule {
    /**
     * This asks for ApaMetaDataRepositoryImpl, the concrete class, not the ApaMetaDataRepository
     * type the album modules use. Hilt must therefore be able to construct or find a binding for
     * that exact class; a binding for the interface alone does not satisfy it.
     */
    @Provides
    @ViewModelScoped
    fun provideArtistAnalyticsUseCase(
        @ApplicationContext context: Context,
        apaMetaDataRepositoryImpl: ApaMetaDataRepositoryImpl,
        playerInteractionsEventAnalytics: PlayerInteractionsEventAnalytics,
        firebaseEngagementUseCase: FirebaseEngagementUseCase
    ): ArtistAnalyticsUseCase {
        return ArtistAnalyticsUseCaseImpl(
            context,
            apaMetaDataRepositoryImpl,
            playerInteractionsEventAnalytics,
            firebaseEngagementUseCase
        )
    }

    /**
     * Besides the shared ArtistRepository, this use case takes the user interactions repository
     * and the application context.
     */
    @Provides
    @ViewModelScoped
    fun provideArtistDetailUseCase(
        @ApplicationContext context: Context,
        artistRepository: ArtistRepository,
        userInteraction: UserInteractionsRepository
    ): ArtistDetailUseCase {
        return ArtistDetailUseCaseImpl(
            context,
            artistRepository,
            userInteraction
        )
    }

    @Provides
    @ViewModelScoped
    fun provideArtistPlayerUseCase(
        @ApplicationContext context: Context,
        playerMusicManager: PlayerMusicManager
    ): ArtistPlayerUseCase {
        // The implementation's constructor takes the player manager first and the context second,
        // the reverse of this function's parameters.
        return ArtistPlayerPlayerUseCaseImpl(
            playerMusicManager,
            context
        )
    }

    /**
     * The playlist, releases, similar and tracks providers each wrap only the scoped
     * ArtistRepository, so all four share its single per-ViewModel instance.
     */
    @Provides
    @ViewModelScoped
    fun provideArtistPlaylistUseCase(artistRepository: ArtistRepository): ArtistPlaylistUseCase {
        return ArtistPlaylistUseCaseImpl(artistRepository)
    }

    @Provides
    @ViewModelScoped
    fun provideArtistReleasesUseCase(artistRepository: ArtistRepository): ArtistReleasesUseCase {
        return ArtistReleasesUseCaseImpl(artistRepository)
    }

    /**
     * One ArtistRepositoryImpl exists per ViewModel and is rebuilt for the next ViewModel; it
     * holds the application context rather than an Activity.
     */
    @Provides
    @ViewModelScoped
    fun provideArtistRepository(@ApplicationContext context: Context): ArtistRepository {
        return ArtistRepositoryImpl(context)
    }

    @Provides
    @ViewModelScoped
    fun provideArtistSimilarUseCase(artistRepository: ArtistRepository): ArtistSimilarUseCase {
        return ArtistSimilarUseCaseImpl(artistRepository)
    }

    @Provides
    @ViewModelScoped
    fun provideArtistTracksUseCase(artistRepository: ArtistRepository): ArtistTracksUseCase {
        return ArtistTracksUseCaseImpl(artistRepository)
    }


}
