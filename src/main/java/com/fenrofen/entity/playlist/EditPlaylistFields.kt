/*
 * Groups header and tracks strings with nested sheet fields, each defaulting to empty.
 */
package com.fenrofen.entity.playlist

data class EditPlaylistFields(
    val header: String = "",
    val tracks: String = "",
    val sheetFields: EditPlaylistSheetFields = EditPlaylistSheetFields()
)
