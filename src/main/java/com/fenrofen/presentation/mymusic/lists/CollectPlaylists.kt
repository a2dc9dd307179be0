/*
 * Forwards each PagingData value from the given flow into the model's playlists, suspending until
 * that flow completes.
 */
package com.fenrofen.presentation.mymusic.lists

import androidx.paging.PagingData
import com.alrarix.models.PlaylistVO
import kotlinx.coroutines.flow.Flow

internal suspend fun collectPlaylists(
    model: MyMusicListViewModel,
    newPlaylistsFlow: Flow<PagingData<PlaylistVO>>
) {
    newPlaylistsFlow.collect { model.playlists.emit(it) }
}
