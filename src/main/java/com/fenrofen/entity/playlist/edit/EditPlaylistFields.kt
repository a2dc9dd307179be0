package com.fenrofen.entity.playlist.edit

/**
 * This type is separate from com.fenrofen.entity.playlist.EditPlaylistFields and has no sheetFields
 * property.
 */
data class EditPlaylistFields(
    val header: String = "",
    val tracks: String = ""
)
