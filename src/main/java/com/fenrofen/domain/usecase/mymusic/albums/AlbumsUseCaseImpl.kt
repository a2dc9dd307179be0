/*
 * Turns the albums repository query into a cold flow of Status values. It emits an optional
 * Loading, then one Success holding the albums fetched with the filter's ordering fields.
 */
package com.fenrofen.domain.usecase.mymusic.albums

import androidx.compose.runtime.internal.StabilityInferred
import com.alrarix.models.AlbumVO
import com.fenrofen.domain.mymusic.albums.AlbumsUseCase
import com.fenrofen.domain.repository.mymusic.albums.AlbumsRepository
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.mymusic.FilterOption
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

@StabilityInferred(parameters = 0)
class AlbumsUseCaseImpl(val repository: AlbumsRepository) : AlbumsUseCase {

    /**
     * The flow body runs again on each collection, so the repository is queried once per
     * collector.
     */
    override suspend fun getAlbums(
        showLoading: Boolean,
        filterOption: FilterOption?
    ): Flow<Status<List<AlbumVO>>> = flow {
        if (showLoading) {
            emit(Status.Loading)
        }
        // A null filterOption passes null for both orderBy and order.
        val orderBy = filterOption?.orderBy
        val order = filterOption?.order
        emit(Status.Success(repository.getAlbums(orderBy, order)))
    }
}
