/*
 * Suspends until the album's download-state flow first emits and returns that value, without
 * collecting later updates.
 */
package com.fenrofen.presentation.search.searchDetail

import com.alrarix.models.AlbumVO
import kotlinx.coroutines.flow.first

internal suspend fun observeAlbumDownloadStateByIdJob(
    model: SearchDetailViewModel,
    albumVOTemp: AlbumVO,
): Int =
    model.albumDownloadRepositoryImpl.getDownloadState(albumVOTemp).first()
