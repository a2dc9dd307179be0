/*
 * Declares loading the user's artists as a status flow, optionally filtered, with a flag for
 * whether loading is shown.
 */
package com.fenrofen.domain.mymusic.artists

import com.alrarix.models.ArtistVO
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.mymusic.FilterOption

import kotlinx.coroutines.flow.Flow

interface ArtistsUseCase {
    suspend fun getArtists(showLoading: Boolean, filterOption: FilterOption? = null): Flow<Status<List<ArtistVO>>>
}
