/*
 * Returns recommended artists through one suspend call to the injected repository, adding no
 * caching, mapping or error handling, so any exception from the repository reaches the caller
 * unchanged.
 */
package com.fenrofen.domain.usecase.recommendations_home

import com.fenrofen.data.repository.recommendations.ArtistRecommendationsRepository
import com.fenrofen.domain.recommendations_home.RecommendationsUseCase
import com.fenrofen.entity.home_recommendations.RecommendedArtist
import javax.inject.Inject

/**
 * Implementation of [RecommendationsUseCase] that interacts with [ArtistRecommendationsRepository]
 * to fetch the recommended artists.
 */
class RecommendationsUseCaseImpl @Inject constructor(
    private val artists: ArtistRecommendationsRepository
) : RecommendationsUseCase {

    override suspend fun fetchRecommendedArtists(): List<RecommendedArtist> = artists.getRecommendedArtists()
}
