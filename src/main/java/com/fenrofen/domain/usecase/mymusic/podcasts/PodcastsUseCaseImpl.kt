/*
 * Exposes the repository's podcasts as a cold flow. It can emit Loading first, then emits Success
 * with the list fetched using the filter's orderBy and order, each null when no filter is given.
 */
package com.fenrofen.domain.usecase.mymusic.podcasts

import com.alrarix.models.Podcast
import com.fenrofen.domain.mymusic.podcasts.PodcastsUseCase
import com.fenrofen.domain.repository.mymusic.podcasts.PodcastsRepository
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.mymusic.FilterOption
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PodcastsUseCaseImpl(val repository: PodcastsRepository): PodcastsUseCase {
    override suspend fun getPodcasts(
        showLoading: Boolean,
        filterOption: FilterOption?
    ): Flow<Status<List<Podcast>>> = flow {
        if (showLoading) {
            emit(Status.Loading)
        }
        // A repository exception reaches the collector; no failure status is emitted.
        emit(
            Status.Success(
                repository.getPodcasts(
                    filterOption?.orderBy,
                    filterOption?.order
                )
            )
        )
    }

}
