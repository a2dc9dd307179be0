/*
 * Declares how to fetch a user's following list as a PaginatedPlaylist through a callback, and how
 * to clear that user's cached list.
 */
package com.fenrofen.domain.usecase.following

import com.alrarix.models.PaginatedPlaylist
import com.alrarix.repository.interfaces.BaseRepository

interface FollowingUseCase {

    fun requestFollowingList(
        userId: String?,
        callback: BaseRepository.OnCallbackRepository<PaginatedPlaylist>?,
    )
    /**
     * Same request, but for one page starting at start with size items.
     */
    fun requestFollowingList(
        userId: String?,
        start: Int,
        size: Int,
        callback: BaseRepository.OnCallbackRepository<PaginatedPlaylist>?,
    )
    fun clearCache(userId: String?)

}
