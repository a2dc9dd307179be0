/*
 * Implements FollowingUseCase by handing every call to the injected FollowingRepository.
 * Repository results pass through a wrapper callback to the caller's optional callback, so a null
 * callback simply drops the outcome.
 */
package com.fenrofen.domain.usecase.following

import com.alrarix.models.PaginatedPlaylist
import com.alrarix.repository.interfaces.BaseRepository
import com.alrarix.repository.interfaces.FollowingRepository
import javax.inject.Inject

class FollowingUseCaseImpl @Inject constructor(
    private val followingRepository: FollowingRepository
): FollowingUseCase {
    override fun requestFollowingList(
        userId: String?,
        callback: BaseRepository.OnCallbackRepository<PaginatedPlaylist>?,
    ) {
        // The wrapper forwards success data, including null, and errors unchanged; nothing is
        // cached or transformed here.
        followingRepository.getFollowingList(
           userId,
            object : BaseRepository.OnCallbackRepository<PaginatedPlaylist> {
                override fun onSuccess(data: PaginatedPlaylist?) {
                    callback?.onSuccess(data)
                }

                override fun onError(error: Throwable?) {
                    callback?.onError(error)
                }
            },
        )
    }

    override fun requestFollowingList(
        userId: String?,
        start: Int,
        size: Int,
        callback: BaseRepository.OnCallbackRepository<PaginatedPlaylist>?,
    ) {
        // Passes start and size straight through, with no range checking at this level.
        followingRepository.getFollowingList(
            userId,
            start,
            size,
            object : BaseRepository.OnCallbackRepository<PaginatedPlaylist> {
                override fun onSuccess(data: PaginatedPlaylist?) {
                    callback?.onSuccess(data)
                }

                override fun onError(error: Throwable?) {
                    callback?.onError(error)
                }
            },
        )
    }

    /**
     * Delegates for the given user; a null userId is passed on unchanged.
     */
    override fun clearCache(userId: String?) {
        followingRepository.clearCache(userId)
    }

}
