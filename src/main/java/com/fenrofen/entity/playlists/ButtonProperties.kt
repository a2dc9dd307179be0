/*
 * Holds a button's label text together with an integer icon resource.
 */
package com.fenrofen.entity.playlists

data class ButtonProperties(
    val buttonLabel: String,
    val iconRes: Int
)
