package com.fenrofen.domain.usecase.mymusic.artists

import androidx.compose.runtime.internal.StabilityInferred
import com.alrarix.models.ArtistVO
import com.fenrofen.domain.mymusic.artists.ArtistsUseCase
import com.fenrofen.domain.repository.mymusic.artists.ArtistsRepository
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.mymusic.FilterOption
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

@StabilityInferred(parameters = 0)
class ArtistsUseCaseImpl (val repository: ArtistsRepository) : ArtistsUseCase {

    /**
     * Nothing runs until the flow is collected, and each collector triggers its own getArtists
     * query on the repository.
     */
    override suspend fun getArtists(
        showLoading: Boolean,
        filterOption: FilterOption?
    ): Flow<Status<List<ArtistVO>>> = flow {
        // When showLoading is false, a collector receives only the single Success value.
        if (showLoading) {
            emit(Status.Loading)
        }
        // If filterOption is null, both ordering arguments reach the repository as null.
        val orderBy = filterOption?.orderBy
        val order = filterOption?.order
        // An exception thrown by getArtists propagates to the collector, because no failure status
        // is emitted here.
        emit(Status.Success(repository.getArtists(orderBy, order)))
    }
}
