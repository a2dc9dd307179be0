package com.fenrofen.entity.playlist.edit

/**
 * Same shape as com.fenrofen.entity.playlist.EditPlaylistSheetFields, but a distinct type; they are
 * not interchangeable.
 */
data class EditPlaylistSheetFields(
    val header: String = "",
    val textEditPlaceHolder: String = "",
    val btnSave: String = ""
)
