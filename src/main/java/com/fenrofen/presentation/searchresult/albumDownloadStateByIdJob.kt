/*
 * Reads an album's download state once: first() suspends until the repository flow emits, then
 * stops collecting and returns that value.
 */
package com.fenrofen.presentation.searchresult

import com.alrarix.models.AlbumVO
import kotlinx.coroutines.flow.first

private inline suspend fun albumDownloadStateByIdJob(viewModel: SearchResultViewModel, albumVO: AlbumVO) =
    viewModel.albumDownloadRepositoryImpl.getDownloadState(albumVO).first()
