/*
 * Sends actions picked in an open context menu on to their next dialog or screen. Every public
 * method pops the current back stack entry first, so the menu is replaced by its target instead of
 * staying beneath it. Most targets get a Bundle holding a SourceMenu under SOURCE_KEY and a
 * ContextMenuType under PARAM_KEY, the keys ContextMenuDialog.initArguments reads. The album,
 * artist and playlist-edit screens take plain string or int keys instead. Sharing is the one path
 * that ends without navigating.
 */
package com.fenrofen.presentation.dialog

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.alrarix.common.view.ShareIntent
import com.alrarix.models.AlbumVO
import com.alrarix.models.ArtistVO
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO
import com.alrarix.models.interfaces.ShareInfo
import com.alrarix.models.util.SourceMenuEnum
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.presentation.dialog.contextmenu.params.SourceMenu
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.utils.isValidList
import com.draralor.imk.lib.R
import com.draralor.imk.services.Connectivity

class ContextualSubMenuNav(private val fragment: Fragment) {


    /**
     * This is the shared end step for both artist overloads: it drops the current menu and opens
     * the artist picker with the built list.
     */
    private fun navigateToArtistMenu(artists: List<ArtistVO>, source: SourceMenu) {
        val bundle = Bundle()
        bundle.putParcelable(ContextMenuDialog.SOURCE_KEY, source)
        bundle.putParcelable(ContextMenuDialog.PARAM_KEY, ContextMenuType.ArtistSelect(artists))
        fragment.findNavController().popBackStack()
        fragment.findNavController().navigate(R.id.dlg_artist_select, bundle)
    }

    /**
     * Builds the add-to-playlist arguments under a ContextualMenu source. Public callers pass type
     * 1 for a track, 2 for an album and 3 for a playlist, and comes_from_player stays false unless
     * a track caller sets it.
     */
    private fun getAddToAddListBundle(
        justId: String,
        id: String,
        type: Int,
        fromPlayer: Boolean = false
    ): Bundle {
        val source = SourceMenu.ContextualMenu()
        val param = ContextMenuType.PlaylistOptions(
            justId, id, type
        )
        val bundle = Bundle()
        bundle.putParcelable(ContextMenuDialog.SOURCE_KEY, source)
        bundle.putParcelable(ContextMenuDialog.PARAM_KEY, param)
        bundle.putBoolean("comes_from_player", fromPlayer)
        return bundle
    }

    fun navigateToAddList(
        playlist: PlaylistVO
    ) {
        val idPhonograms = playlist.idPhonograms
        // Drops the surrounding brackets of the list's string form
        val phonogramIds: String = if (idPhonograms.isValidList()) {
            // With a standard list of 7 and 9, the string form is "[7, 9]", which gives "7, 9"
            // with a space, unlike the plain commas built for the queue menu.
            idPhonograms.toString().substring(1, idPhonograms.toString().length - 1)
        } else {
            ""
        }
        // The playlist's own id goes in the first slot and the joined phonogram ids in the second.
        val bundle = getAddToAddListBundle(
            playlist.id.toString(), phonogramIds, 3
        )
        fragment.findNavController().popBackStack()
        fragment.findNavController().navigate(R.id.dlg_add_to_playlist, bundle)
    }
    fun navigateToAddList(
        options: ContextMenuType.PlaylistOptions
    ) {
        // Passes the caller's options through unchanged, tagged as DetailContent rather than
        // ContextualMenu.
        val source = SourceMenu.DetailContent()
        val bundle = Bundle()
        bundle.putParcelable(ContextMenuDialog.SOURCE_KEY, source)
        bundle.putParcelable(ContextMenuDialog.PARAM_KEY, options)
        fragment.findNavController().popBackStack()
        fragment.findNavController().navigate(R.id.dlg_add_to_playlist, bundle)
    }
    fun navigateToAddList(
        track: TrackVO,
        comesFromPlayer: Boolean = false
    ) {
        // A single track uses its phonogram id for both slots.
        val bundle = getAddToAddListBundle(
            track.phonogramId.toString(), track.phonogramId.toString(), 1, comesFromPlayer
        )
        fragment.findNavController().popBackStack()
        fragment.findNavController().navigate(R.id.dlg_add_to_playlist, bundle)
    }

    fun navigateToAddList(
        album: AlbumVO
    ) {
        val bundle = getAddToAddListBundle(album.albumId, album.albumId, 2)
        fragment.findNavController().popBackStack()
        fragment.findNavController().navigate(R.id.dlg_add_to_playlist, bundle)
    }

    fun navigateToArtistsMenu(track: TrackVO, sourceMenu: SourceMenu?){
        val artistList = mutableListOf<ArtistVO>()
        // The artistId list sets how many entries are built, and names and pictures are matched by
        // index. getOrNull yields null where those lists are null or shorter, so artistId
        // ["a","b"] with one name gives the second artist a null name.
        for (i in track.artistId.indices) {
            artistList.add(
                ArtistVO(
                    track.artistId[i],
                    track.artistName?.getOrNull(i),
                    track.artistPicture?.getOrNull(i)
                )
            )
        }
        navigateToArtistMenu(artistList, source = sourceMenu ?: SourceMenu.ContextualMenu())
    }
    fun navigateToArtistMenu(album: AlbumVO){
        val artistList = mutableListOf<ArtistVO>()
        // Albums supply their covers as the artist pictures, matched by the same index.
        for (i in album.artistId.indices) {
            artistList.add(
                ArtistVO(
                    album.artistId[i],
                    album.artistName?.getOrNull(i),
                    album.covers?.getOrNull(i)
                )
            )
        }
        navigateToArtistMenu(artistList, SourceMenu.ContextualMenu())
    }

    fun navigateToTrackDetail(phongramId: String){
        val source = SourceMenu.ContextualMenu()
        val param = ContextMenuType.TrackDetail(phongramId)
        val bundle = Bundle()
        bundle.putParcelable(ContextMenuDialog.SOURCE_KEY, source)
        bundle.putParcelable(ContextMenuDialog.PARAM_KEY, param)
        fragment.findNavController().popBackStack()
        fragment.findNavController().navigate(R.id.dlg_track_detail, bundle)
    }

    fun navigateToAlbumScreen(albumId: String){
        val bundle = Bundle()
        bundle.putString("albumId", albumId)
        val fragmentId = RootNavigation.ALBUM_DETAIL.idFragment
        fragment.findNavController().popBackStack()
        fragment.findNavController().navigate(fragmentId, bundle)
    }

    fun navigateToArtistScreen(id: String, context:Context) {
        // Offline mode picks the offline artist destination, and both destinations get the id
        // under artistId.
        val isOffLine = Connectivity.isOfflineMode(context)
        val bundle = Bundle()
        bundle.putString("artistId", id)
        val fragmentId = if (isOffLine) {
            RootNavigation.ARTIST_DETAIL_OFFLINE.idFragment
        } else {
            RootNavigation.ARTIST_DETAIL.idFragment
        }
        fragment.findNavController().popBackStack()
        fragment.findNavController().navigate(fragmentId, bundle)
    }



    /**
     * Uses plain plId, type and title keys rather than the SOURCE_KEY and PARAM_KEY pair.
     */
    fun navigateToEditPlaylist(playlist: PlaylistVO) {
        val bundle = Bundle()
        bundle.putString("plId", playlist.id.toString())
        bundle.putInt("type", playlist.playlistType)
        bundle.putString("plTitle", playlist.title)
        val fragmentId =  RootNavigation.PLAYLIST_DETAIL_EDIT.idFragment
        fragment.findNavController().popBackStack()
        fragment.findNavController().navigate(fragmentId, bundle)
    }

    /**
     * Forwards the caller's add-to-playlist options to the new-playlist destination.
     */
    fun navigateToCreateNewPlaylist(options: ContextMenuType.PlaylistOptions) {
        val source = SourceMenu.ContextualMenu()
        val bundle = Bundle()
        bundle.putParcelable(ContextMenuDialog.SOURCE_KEY, source)
        bundle.putParcelable(ContextMenuDialog.PARAM_KEY, options)
        val fragmentId  =  RootNavigation.NEW_PLAYLIST_CLICK.idFragment
        fragment.findNavController().popBackStack()
        fragment.findNavController().navigate(fragmentId, bundle)
    }

    fun navigateToShareScreen(shareInfo: ShareInfo) {
        // Pops before preparing the share so the menu is gone. No navigation follows, and
        // ShareIntent runs on the parent fragment manager with the contextual-menu source value.
        fragment.findNavController().popBackStack()
        val shareIntent = ShareIntent.getInstance()
        shareIntent.prepareShare(
            fragment.parentFragmentManager,
            shareInfo,
            SourceMenuEnum.CONTEXTUAL_MENU.value
        )
    }
}
