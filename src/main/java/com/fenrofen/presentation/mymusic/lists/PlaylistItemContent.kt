/*
 * Renders one row of a paged playlist list: reads the item at the index, registers it with the
 * list view model, then shows it through ItemList.
 */
package com.fenrofen.presentation.mymusic.lists

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.alrarix.models.PlaylistVO
import com.fenrofen.presentation.mymusic.MyMusicViewModel

internal class PlaylistItemContent(
    private val playlists: LazyPagingItems<PlaylistVO>,
    private val myMusicListViewModel: MyMusicListViewModel,
    private val myMusicViewModel: MyMusicViewModel
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // A null placeholder entry renders nothing and is never registered.
        val data = playlists[index] ?: return
        myMusicListViewModel.addItem(data)

        ItemList(
            data,
            myMusicListViewModel,
            myMusicViewModel,
        )
    }
}
