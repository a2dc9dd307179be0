/*
 * Immutable pair of label strings, each defaulting to empty when omitted.
 */
package com.fenrofen.entity.dialog

data class ArtistOptsOnlineFields(
    val favoriteLabel: String = "",
    val shareLabel: String = "",
)
