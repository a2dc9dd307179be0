/*
 * Immutable pair of label strings, each defaulting to empty when omitted.
 */
package com.fenrofen.entity.dialog

data class ArtistOptsOfflineFields(
    val nextLabel: String = "",
    val lastLabel: String = ""
)
