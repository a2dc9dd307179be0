/*
 * Reads the album's download state once in the same way, with the return type inferred from the
 * repository.
 */
package com.fenrofen.presentation.search.searchDetail

import com.alrarix.models.AlbumVO
import kotlinx.coroutines.flow.first

internal suspend fun observeAlbumDownloadStateJob(
    model: SearchDetailViewModel,
    albumVOTemp: AlbumVO,
) =
    model.albumDownloadRepositoryImpl.getDownloadState(albumVOTemp).first()
