/*
 * Holds constant border tokens: Compose Dp widths paired with Colors by name prefix.
 */
package com.fenrofen.ui.designtokens

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object StyleDictionaryBorders {
    val icon_thin_width = 1.dp
    /**
     * Repeats the color_neutral_ochocientos literal instead of referencing it, so palette edits
     * must be mirrored here and below.
     */
    val icon_thin_color = Color(0xFF2D3139)

    val icon_medium_width = 2.dp
    val icon_medium_color = Color(0xFF16181D)

    val icon_big_width = 2.dp
    val icon_big_color = Color(0xFF707A8F)

    val divider_thin_width = 1.dp
    val divider_thin_color = Color(0xFF16181D)

    val banner_artist_medium_width = 2.dp
    val banner_artist_medium_color = Color(0xFFFFFFFF)

    val check_md_width = 2.dp
    val check_md_color = Color(0xFF2D3139)

}
