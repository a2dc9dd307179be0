/*
 * Contract for loading the artists recommended to the current user.
 */
package com.fenrofen.data.repository.recommendations

import com.fenrofen.entity.home_recommendations.RecommendedArtist

interface ArtistRecommendationsRepository {
    suspend fun getRecommendedArtists(): List<RecommendedArtist>
}
