/*
 * Undoes a follow toggle after an error status: both the playlist's following flag and the
 * followed activation are set to the negation of the requested value.
 */
package com.fenrofen.presentation.playlist

import com.fenrofen.entity.common.Status

// Restores the previous follow state when the request fails.
internal class FollowClickErrorHandler(
    private val model: PlaylistViewModel,
    private val follow: Boolean
) :
    suspend (Status<Boolean>) -> Unit {
    override suspend fun invoke(status: Status<Boolean>) {
        if (status is Status.Error) {
            // If playlistVO is null, this step is skipped, but the activation below still runs.
            model.playlistVO?.isFollowing = !follow
            model.followedActivation(
                !follow
            )
        }
    }
}
