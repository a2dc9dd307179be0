/*
 * Defines a closed set of playlist-screen events, each variant carrying only the data its handler
 * needs: menu targets, dialog content, navigation targets or share details. Because the interface
 * is sealed, a when over it can be exhaustive, so adding a variant makes every such exhaustive
 * when handle it.
 */
package com.fenrofen.entity.home.new_home.alert

import android.os.Bundle
import com.alrarix.models.PlaylistVO
import com.alrarix.models.interfaces.ShareInfo
import com.alrarix.models.util.SourceMenuEnum
import com.fenrofen.entity.common.ErrorDialogFields
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.presentation.fragments.navigation.RootNavigation

sealed interface PlayListInteraction {
    object None : PlayListInteraction

    data class DisplayContextualMenuPlaylist(
        val playlist: PlaylistVO,
        val isFromLikedSongs: Boolean
    ) : PlayListInteraction

    data class DisplayContextualMenuTrack(
        val trackOptions: ContextMenuType.TrackOptions
    ) : PlayListInteraction

    /**
     * The retry callback is stored in the event itself, so data class equality and hashing depend
     * on that function instance.
     */
    data class RetryDialog(
        val fields: ErrorDialogFields,
        val retryAction: () -> Unit
    ) : PlayListInteraction

    data class IncompleteDataDialog(
        val incompleteDataMessage: String
    ) : PlayListInteraction

    object ShuffleAlert : PlayListInteraction
    object ShowDeletePlaylistAlert : PlayListInteraction
    object DeletePlaylistFromDownloadsEvent : PlayListInteraction
    object ShowAtDownloadPremiumAlert : PlayListInteraction
    data class CompleteProfile(val message: String) : PlayListInteraction
    /**
     * The bundle may be null, so a handler must cope with navigating without arguments.
     */
    data class NavigateTo(
        val rootNav: RootNavigation,
        val bundle: Bundle?
    ) : PlayListInteraction

    data class ShareIntent(
        val shareInfo: ShareInfo,
        val source: SourceMenuEnum
    ) : PlayListInteraction
}
