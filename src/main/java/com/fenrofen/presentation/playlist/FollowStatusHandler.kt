/*
 * Applies a successful follow result to the model, so the following flag and followed activation
 * both take the returned value.
 */
package com.fenrofen.presentation.playlist

import com.fenrofen.entity.common.Status

internal class FollowStatusHandler(private val model: PlaylistViewModel) :
    suspend (Status<Boolean>) -> Unit {
    override suspend fun invoke(status: Status<Boolean>) {
        // Errors and other non-success statuses change nothing.
        if (status is Status.Success) {
            model.playlistVO?.isFollowing = status.data

            // Runs even when playlistVO is null.
            model.followedActivation(
                status.data
            )
        }
    }
}
