/*
 * Ten label strings, each defaulting to empty, so the no-argument constructor used as
 * AlbumOptionsDialogFields' default yields all-blank labels.
 */
package com.fenrofen.entity.dialog

data class ContextualMenuDialogFields(
    val nextTrackLabel: String = "",
    val lastTrackLabel: String = "",
    val editLabel: String = "",
    val deleteLabel: String = "",
    val downloadLabel: String = "",
    val downloadingLabel: String = "",
    val downloadedLabel: String = "",
    val addLabel: String = "",
    val shareLabel: String = "",
    val songsLabel: String = "",
)
