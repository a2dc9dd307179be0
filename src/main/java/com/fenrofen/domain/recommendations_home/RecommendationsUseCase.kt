/*
 * Declares one suspending call that returns the list of recommended artists.
 */
package com.fenrofen.domain.recommendations_home

import com.fenrofen.entity.home_recommendations.RecommendedArtist

interface RecommendationsUseCase {
    suspend fun fetchRecommendedArtists() : List<RecommendedArtist>
}
