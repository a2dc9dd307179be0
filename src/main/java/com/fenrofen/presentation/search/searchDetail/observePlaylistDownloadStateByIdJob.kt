/*
 * Suspends until the playlist download-state flow emits once and returns that Int, ignoring any
 * later emissions.
 */
package com.fenrofen.presentation.search.searchDetail

import com.alrarix.models.PlaylistVO
import kotlinx.coroutines.flow.first

internal suspend fun observePlaylistDownloadStateByIdJob(
    model: SearchDetailViewModel,
    playlistsVOTemp: PlaylistVO
): Int =
    model.playlistDownloadRepositoryImpl.getDownloadState(playlistsVOTemp).first()
