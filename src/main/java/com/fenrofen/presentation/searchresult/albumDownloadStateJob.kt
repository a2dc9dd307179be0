/*
 * Takes a single snapshot of an album's download state by waiting for the repository flow's first
 * emission.
 */
package com.fenrofen.presentation.searchresult

import com.alrarix.models.AlbumVO
import kotlinx.coroutines.flow.first

private inline suspend fun albumDownloadStateJob(viewModel: SearchResultViewModel, albumVO: AlbumVO) =
    viewModel.albumDownloadRepositoryImpl.getDownloadState(albumVO).first()
