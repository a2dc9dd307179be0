/*
 * Closed set of events for a music-list screen: navigation with an optional Bundle, error dialogs
 * carrying a retry lambda, loading and completion states, toasts and clicks.
 */
package com.fenrofen.entity.home.new_home.alert.mymusic.lists

import android.os.Bundle
import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.common.ErrorDialogFields
import com.fenrofen.presentation.fragments.navigation.RootNavigation

sealed interface MyMusicListInteraction {
    /**
     * Cases without data are objects, so each is one shared instance.
     */
    object None: MyMusicListInteraction

    data class NavigateTo(val rootNav: RootNavigation, val bundle: Bundle?): MyMusicListInteraction

    /**
     * The lambda compares by reference, so two RetryDialogs match only when they share one
     * function instance.
     */
    data class RetryDialog(val fields: ErrorDialogFields, val retryAction: () -> Unit): MyMusicListInteraction

    object Loading: MyMusicListInteraction

    data class CompleteData(val message: String) : MyMusicListInteraction

    data class OpenToast(val  message: String): MyMusicListInteraction

    object PlaylistCreated : MyMusicListInteraction

    object UserDoesntHavePlaylistException : MyMusicListInteraction

    object NewPlaylistClickListener: MyMusicListInteraction

    data class ShowMoreIconClickListener(val playlistVO: PlaylistVO): MyMusicListInteraction
}
