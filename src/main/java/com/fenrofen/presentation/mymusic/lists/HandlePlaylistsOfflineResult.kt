/*
 * Applies an offline playlist lookup result to the model: it clears the loading flag on every
 * path, sends a retry-dialog interaction to the model's channel, and rebuilds the options from the
 * playlists or from an empty list.
 */
package com.fenrofen.presentation.mymusic.lists

import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.home.new_home.alert.mymusic.lists.MyMusicListInteraction

internal suspend fun handlePlaylistsOfflineResult(
    model: MyMusicListViewModel,
    pair: Pair<List<PlaylistVO>?, MyMusicListInteraction>
) {
    val playlists = pair.first
    val interaction = pair.second
    if (interaction is MyMusicListInteraction.RetryDialog) {
        model._isLoading.value = false
        model._myMusicListInteraction.send(interaction)
    }
    if (interaction is MyMusicListInteraction.UserDoesntHavePlaylistException) {
        model._isLoading.value = false
        model.prepareOptions(listOf())
    }
    when {
        !playlists.isNullOrEmpty() -> {
            model._isLoading.value = false
            model.prepareOptions(playlists)
        }
        else -> {
            model._isLoading.value = false
            model.prepareOptions(listOf())
        }
    }
}
