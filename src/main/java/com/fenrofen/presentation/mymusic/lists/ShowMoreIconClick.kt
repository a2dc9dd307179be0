/*
 * Wraps a non-null playlist in a ShowMoreIconClickListener interaction and sends it to the view
 * model's _myMusicListInteraction; a null playlist sends nothing.
 */
package com.fenrofen.presentation.mymusic.lists

import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.home.new_home.alert.mymusic.lists.MyMusicListInteraction

internal class ShowMoreIconClick(
    private val playlistVO: PlaylistVO?,
    private val model: MyMusicListViewModel
) {

    /**
     * Being suspend, this must be called from a coroutine, which may wait while send suspends.
     */
    suspend operator fun invoke() {
        playlistVO?.let { playlist ->
            model._myMusicListInteraction.send(MyMusicListInteraction.ShowMoreIconClickListener(playlist))
        }
    }
}
