/*
 * Suspends until the playlist repository's download state flow emits, then returns that first
 * value and stops collecting.
 */
package com.fenrofen.presentation.searchresult

import com.alrarix.models.PlaylistVO
import kotlinx.coroutines.flow.first

private inline suspend fun playlistDownloadStateByIdJob(
    viewModel: SearchResultViewModel,
    playlistVO: PlaylistVO,
) = viewModel.playlistDownloadRepositoryImpl.getDownloadState(playlistVO).first()
