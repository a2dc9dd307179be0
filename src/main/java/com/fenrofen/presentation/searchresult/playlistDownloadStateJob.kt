/*
 * Fetches one snapshot of a playlist's download state: first() waits for the initial emission,
 * then cancels collection.
 */
package com.fenrofen.presentation.searchresult

import com.alrarix.models.PlaylistVO
import kotlinx.coroutines.flow.first

private inline suspend fun playlistDownloadStateJob(
    viewModel: SearchResultViewModel,
    playlistVO: PlaylistVO,
) = viewModel.playlistDownloadRepositoryImpl.getDownloadState(playlistVO).first()
