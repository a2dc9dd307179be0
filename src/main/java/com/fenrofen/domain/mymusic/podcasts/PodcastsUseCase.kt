/*
 * Declares one suspending call that returns a flow of status-wrapped podcast lists, with the
 * filter option defaulting to null.
 */
package com.fenrofen.domain.mymusic.podcasts

import com.alrarix.models.Podcast
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.mymusic.FilterOption
import kotlinx.coroutines.flow.Flow

interface PodcastsUseCase {
    suspend fun getPodcasts(
        showLoading: Boolean,
        filterOption: FilterOption? = null
    ): Flow<Status<List<Podcast>>>
}
