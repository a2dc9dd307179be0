/*
 * Tells Hilt how to build the two album use cases a ViewModel can ask for. Hilt resolves each
 * constructor dependency from bindings declared elsewhere. Neither provider has a scope
 * annotation, so each injection point in a ViewModel receives a new instance instead of a shared
 * one.
 */
package com.fenrofen.di.album

import android.content.Context

import com.alrarix.firebase.playerinteractions.PlayerInteractionsEventAnalytics
import com.alrarix.repository.interfaces.AlbumRepository
import com.alrarix.repository.interfaces.UserInteractionsRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.album.AlbumAnalyticsUseCase
import com.fenrofen.domain.album.AlbumUseCase
import com.fenrofen.domain.usecase.album.AlbumAnalyticUseCaseImpl
import com.fenrofen.domain.usecase.album.AlbumUseCaseImpl
import com.fenrofen.domain.usecase.common.LinkFireUseCase
import com.fenrofen.domain.usecase.common.UtilUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@InstallIn(ViewModelComponent::class)
@Module
object AlbumUseCaseModule {

    /**
     * The qualifier makes Hilt pass the application context, so the use case never holds an
     * Activity that could be destroyed before the ViewModel.
     */
    @Provides
    fun provideAlbumInfoUseCase(
        @ApplicationContext context: Context,
        albumRepository: AlbumRepository,
        utilUseCase: UtilUseCase,
        userInteractionsRepository: UserInteractionsRepository,
        apaMetaDataRepository: ApaMetaDataRepository,
        linkFireUseCase: LinkFireUseCase
    ): AlbumUseCase {
        // Arguments are positional and must follow the AlbumUseCaseImpl constructor order; the
        // order of this function's own parameters means nothing to Hilt.
        return AlbumUseCaseImpl(
            context,
            albumRepository,
            utilUseCase,
            userInteractionsRepository,
            apaMetaDataRepository,
            linkFireUseCase
        )
    }

    /**
     * Album analytics is built only from the engagement and player interaction trackers, with no
     * context or repository.
     */
    @Provides
    fun providesAlbumAnalytics(
        firebaseEngagementUseCase: FirebaseEngagementUseCase,
        playerInteractionsEventAnalytics: PlayerInteractionsEventAnalytics
    ): AlbumAnalyticsUseCase {
        return AlbumAnalyticUseCaseImpl(
            firebaseEngagementUseCase,
            playerInteractionsEventAnalytics
        )
    }

}
