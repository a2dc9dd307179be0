/*
 * Declares three playlist edits, namely track removal, renaming and reordering, each taking a
 * playlist id and retry callback and returning an EditPlaylistExecutor flow.
 */
package com.fenrofen.domain.playlist.edit

import com.alrarix.models.TrackVO
import com.fenrofen.entity.playlist.edit.EditPlaylistExecutor
import kotlinx.coroutines.flow.Flow

interface EditPlaylistExecutorUseCase {
    fun requestRemoveTrack(
        track: TrackVO,
        playlistId: String,
        onRetryAction: () -> Unit
    ): Flow<EditPlaylistExecutor<Boolean>>

    /**
     * Its flow carries a String, unlike the Boolean of the other two edits.
     */
    fun changePlaylistName(
        name: String,
        playlistId: String,
        onRetryAction: () -> Unit
    ): Flow<EditPlaylistExecutor<String>>

    fun changeTracksPosition(
        tracks: List<TrackVO>,
        playlistId: String,
        onRetryAction: () -> Unit
    ): Flow<EditPlaylistExecutor<Boolean>>
}
