/*
 * Bundles six track-detail label strings; every parameter has a default, so callers can set any
 * subset by name.
 */
package com.fenrofen.entity.dialog

data class TrackDetailFields(
    val durationLabel : String = "",
    val artistsLabel : String = "",
    val authorsLabel  : String = "",
    val albumLabel : String = "",
    val discographyLabel : String = "",
    val yearLabel : String = "",
)
