/*
 * Opens the track, queue and playlist context menus from a host fragment. Each method packs a
 * SourceMenu under SOURCE_KEY and a ContextMenuType under PARAM_KEY, the same keys
 * ContextMenuDialog.initArguments reads back. It then navigates to a RootNavigation menu
 * destination through the fragment's NavController.
 */
package com.fenrofen.presentation.dialog

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.presentation.dialog.contextmenu.params.SourceMenu
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.utils.isValidList

class ContextualMenuNav(private val fragment: Fragment) {

    fun navigateToTrackOptions(
        trackVO: TrackVO,
        position: Int = 0,
        sourceMenu: SourceMenu = SourceMenu.ContextualMenu(),
        includePopBackStack: Boolean = false,
    ) {
        val param = ContextMenuType.TrackOptions(
            trackVO,
            position
        )
        val bundle = Bundle()
        bundle.putParcelable(ContextMenuDialog.SOURCE_KEY, sourceMenu)
        bundle.putParcelable(ContextMenuDialog.PARAM_KEY, param)
        val fragmentId  = RootNavigation.TRACK_MENU.idFragment
        // Popping first replaces the menu already shown with the new one, instead of stacking
        // both.
        if (includePopBackStack) {
            fragment.findNavController().popBackStack()
        }
        fragment.findNavController().navigate(fragmentId, bundle)

    }

    fun navigateToQueueOptions(
        tracks: List<TrackVO>,
    ) {
        // Joins the phonogram ids with commas, so ids 7 and 9 become "7,9". When isValidList
        // fails, the string stays empty.
        val phonogramIds = StringBuilder()
        if (tracks.isValidList()) {
            for (track in tracks) {
                phonogramIds.append(track.phonogramId).append(",")
            }
            // Drops the trailing comma
            phonogramIds.setLength(phonogramIds.length - 1)
        }
        val source = SourceMenu.DetailContent()
        // The joined string fills both id arguments, and 3 is the same type value that
        // ContextualSubMenuNav passes for a playlist.
        val param = ContextMenuType.PlaylistOptions(
            phonogramIds.toString(), phonogramIds.toString(), 3
        )
        val bundle = Bundle()
        bundle.putParcelable(ContextMenuDialog.SOURCE_KEY, source)
        bundle.putParcelable(ContextMenuDialog.PARAM_KEY, param)
        val fragmentId  = RootNavigation.QUEUE_MENU.idFragment
        fragment.findNavController().navigate(fragmentId, bundle)

    }

    fun navigateToPlaylistOptions(
        playlist: PlaylistVO,
        isFromLikedSongs: Boolean = false,
        sourceMenu: SourceMenu = SourceMenu.ContextualMenu(),
        isGoBack: Boolean? = null,
        includePopBackStack: Boolean = false
    ) {
        val bundle = Bundle()
        bundle.putParcelable(ContextMenuDialog.SOURCE_KEY, sourceMenu)
        // isGoBack is nullable in the parameter list, so null reaches the menu when the caller
        // gives none.
        bundle.putParcelable(ContextMenuDialog.PARAM_KEY, ContextMenuType.EditPlaylist(
                playlist, isGoBack, isFromLikedSongs
            )
        )
        val fragmentId =  RootNavigation.PLAYLIST_MENU.idFragment
        // This is the same pop-then-navigate replacement as for track options.
        if(includePopBackStack) {
            fragment.findNavController().popBackStack()
        }
        fragment.findNavController().navigate(fragmentId, bundle)

    }
}
