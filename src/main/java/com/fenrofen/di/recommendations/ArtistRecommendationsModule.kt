/*
 * Binds the ArtistRecommendationsRepository interface to its implementation, built from the
 * application context and the request manager, for injection at ViewModel level.
 */
package com.fenrofen.di.recommendations

import android.content.Context

import com.alrarix.managers.request.RequestMusicManager
import com.fenrofen.data.repository.recommendations.ArtistRecommendationsRepository
import com.fenrofen.data.repository.recommendations.ArtistRecommendationsRepositoryImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
internal object ArtistRecommendationsModule {

    @Provides
    fun providesArtistRecommendationsRepository(
        @ApplicationContext context: Context,
        requestMusicManager: RequestMusicManager
    ): ArtistRecommendationsRepository = ArtistRecommendationsRepositoryImpl(context, requestMusicManager)
}
