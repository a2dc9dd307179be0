/*
 * Contract for predictive artist search, returning Status-wrapped results for each query and
 * exposing timeout and searchDelay values.
 */
package com.fenrofen.domain.artists

import com.alrarix.models.ArtistVO
import com.fenrofen.entity.common.Status
import kotlinx.coroutines.flow.Flow

interface TopArtistSearchUseCase {
    val timeout: Int
    val searchDelay: Long

    fun onPredictiveSearch(query: String): Flow<Status<List<ArtistVO>>>
}
