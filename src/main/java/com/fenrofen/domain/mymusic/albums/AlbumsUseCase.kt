/*
 * Declares loading the user's albums as a status flow, optionally filtered, with a flag for
 * whether loading is shown.
 */
package com.fenrofen.domain.mymusic.albums

import com.alrarix.models.AlbumVO
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.mymusic.FilterOption

import kotlinx.coroutines.flow.Flow

interface AlbumsUseCase {
    suspend fun getAlbums(showLoading: Boolean, filterOption: FilterOption? = null): Flow<Status<List<AlbumVO>>>
}
