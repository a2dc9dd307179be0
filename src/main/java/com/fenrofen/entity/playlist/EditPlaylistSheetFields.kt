/*
 * Bundles three sheet strings, each defaulting to an empty string when not given.
 */
package com.fenrofen.entity.playlist

data class EditPlaylistSheetFields(
    val header: String = "",
    val textEditPlaceHolder: String = "",
    val btnSave: String = ""
)
