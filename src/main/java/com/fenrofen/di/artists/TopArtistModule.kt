/*
 * Assembles the top artist screen's dependencies for ViewModels. A paging chain runs from
 * ArtistTopTask through the paging repository to TopArtistDataSource. The init, search and card
 * interaction use cases are provided alongside it and each take the metadata repository. All
 * providers are @ViewModelScoped, so one ViewModel gets a single instance of each, and the data
 * source wraps the same paging repository that Hilt keeps for that ViewModel.
 */
package com.fenrofen.di.artists

import android.content.Context

import com.alrarix.managers.request.tasks.ArtistTopTask
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.repository.artists.TopArtistPagingRepositoryImpl
import com.fenrofen.domain.artists.TopArtistCardInteractionUc
import com.fenrofen.domain.artists.TopArtistInitUseCase
import com.fenrofen.domain.artists.TopArtistPagingRepository
import com.fenrofen.domain.artists.TopArtistSearchUseCase
import com.fenrofen.domain.usecase.artists.TopArtistCardInteractionUcImplements
import com.fenrofen.domain.usecase.artists.TopArtistDataSource
import com.fenrofen.domain.usecase.artists.TopArtistInitUseCaseImpl
import com.fenrofen.domain.usecase.artists.TopArtistSearchUseCaseImpl
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.scopes.ViewModelScoped

/**
 * Here are who can help us in TopArtist.
 */
@InstallIn(ViewModelComponent::class)
@Module
object TopArtistModule {

    /**
     * Card interactions need both the metadata repository and the engagement tracker.
     */
    @Provides
    @ViewModelScoped
    fun providesTopArtistCardIntUseCase(
        apaRepository: ApaMetaDataRepository,
        firebaseEngagement: FirebaseEngagementUseCase
    ): TopArtistCardInteractionUc {
        return TopArtistCardInteractionUcImplements(apaRepository, firebaseEngagement)
    }

    /**
     * This depends on the paging repository provided further down; Hilt works out the build order,
     * so declaration order here does not matter.
     */
    @Provides
    @ViewModelScoped
    fun providesTopArtistDataSource(
        topArtistPagingRepo: TopArtistPagingRepository,
    ): TopArtistDataSource {
        return TopArtistDataSource(topArtistPagingRepo)
    }

    /**
     * The init use case takes only the metadata repository.
     */
    @Provides
    @ViewModelScoped
    fun providesTopArtistInitUseCase(apaRepository: ApaMetaDataRepository): TopArtistInitUseCase {
        return TopArtistInitUseCaseImpl(apaRepository)
    }

    @Provides
    @ViewModelScoped
    fun providesTopArtistPagingRepo(
        @ApplicationContext context: Context
    ): TopArtistPagingRepository {
        // ArtistTopTask is created directly here rather than injected, so each paging repository
        // owns its own task, built with the application context.
        val task = ArtistTopTask(context)
        return TopArtistPagingRepositoryImpl(task)
    }

    /**
     * Search is the only use case in this module that also takes the application context.
     */
    @Provides
    @ViewModelScoped
    fun providesTopArtistSearchUseCase(
        @ApplicationContext context: Context,
        apaRepository: ApaMetaDataRepository
    ): TopArtistSearchUseCase {
        return TopArtistSearchUseCaseImpl(context, apaRepository)
    }

}
