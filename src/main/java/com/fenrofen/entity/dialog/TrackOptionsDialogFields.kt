/*
 * Bundles eleven label strings for a track options dialog, from play and favorite through radio
 * and info.
 */
package com.fenrofen.entity.dialog

/**
 * Being a data class, copy() can replace single labels and keep the rest.
 */
data class TrackOptionsDialogFields(
    val playLabel: String = "",
    val favoriteLabel: String = "",
    val addToPlaylistLabel: String = "",
    val moreOptionsLabel : String = "",
    val nextLabel: String = "",
    val lastLabel: String = "",
    val shareLabel : String = "",
    val albumLabel: String = "",
    val artistLabel: String = "",
    val radioLabel : String = "",
    val infoLabel : String = "",
)
