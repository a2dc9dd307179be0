/*
 * Dialogs the player can request; the track menu and the artist list carry their data, and the
 * podcast dialogs carry none.
 */
package com.fenrofen.entity.player

import com.alrarix.models.ArtistVO
import com.alrarix.models.TrackVO

sealed interface OpenDialog {
    data class TrackMenu(val track: TrackVO,val position: Int) : OpenDialog
    object TimerPodcast : OpenDialog
    object SpeedPodcast : OpenDialog

    data class ShowArtists(val listArtist: List<ArtistVO>) : OpenDialog
}
