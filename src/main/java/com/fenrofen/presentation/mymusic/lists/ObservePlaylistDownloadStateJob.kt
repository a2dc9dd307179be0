/*
 * Returns the first download state the repository emits for the playlist; it throws if the flow
 * completes without emitting.
 */
package com.fenrofen.presentation.mymusic.lists

import com.alrarix.models.PlaylistVO
import kotlinx.coroutines.flow.first

internal suspend fun observePlaylistDownloadStateJob(model: MyMusicListViewModel, vo: PlaylistVO) =
    model.playlistDownloadRepositoryImpl
        .getDownloadState(vo)
        .first()
