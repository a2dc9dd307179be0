/*
 * Provides the home recommendations use case, built on the artist recommendations repository, to
 * ViewModels; each request gets a new instance.
 */
package com.fenrofen.di.recommendations

import com.fenrofen.data.repository.recommendations.ArtistRecommendationsRepository
import com.fenrofen.domain.usecase.recommendations_home.RecommendationsUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
internal object RecommendationsUseCase {

    /**
     * The return type is fully qualified because inside this object the simple name
     * RecommendationsUseCase would refer to the module itself.
     */
    @Provides
    fun providesRecommendationsUseCase(
        artists: ArtistRecommendationsRepository
    ): com.fenrofen.domain.recommendations_home.RecommendationsUseCase = RecommendationsUseCaseImpl(artists)
}
