/*
 * Models which context menu to open and the data it needs, as parcelable subclasses so a choice
 * can travel in a Bundle or Intent and be restored. Because the class is sealed, a when over it
 * can match every case without an else branch.
 */
package com.fenrofen.presentation.dialog.contextmenu.params

import android.os.Parcelable
import com.alrarix.models.AlbumVO
import com.alrarix.models.ArtistVO
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Radio
import com.alrarix.models.TrackVO
import kotlinx.parcelize.Parcelize

sealed class ContextMenuType : Parcelable {
    @Parcelize
    class PlaylistOptions(
        val justId: String,
        val id: String,
        val type: Int
    ) : ContextMenuType()

    @Parcelize
    class AlbumOptions(
        val album: AlbumVO
    ) : ContextMenuType()

    @Parcelize
    class ArtistOptions(
        val artist: ArtistVO
    ) : ContextMenuType()

    @Parcelize
    class TrackOptions(
        val track: TrackVO,
        val pos: Int,
        val comesFromLegacyScreens: Boolean = false
    ) : ContextMenuType()

    @Parcelize
    class RadioOptions(
        val radio: Radio
    ) : ContextMenuType()

    @Parcelize
    class TrackDetail(
        val phonogramId: String
    ) : ContextMenuType()

    @Parcelize
    class ArtistSelect(val artists: List<ArtistVO>) : ContextMenuType()

    /**
     * isGoBack is nullable with a null default, so an unset value stays distinct from an explicit
     * false.
     */
    @Parcelize
    class EditPlaylist(
        val playlist: PlaylistVO,
        val isGoBack: Boolean? = null,
        val isFromLikedSongs : Boolean = false
    ): ContextMenuType()
}
