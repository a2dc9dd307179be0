/*
 * Holds shared RoundedCornerShape tokens, each using one radius on all four corners.
 */
package com.fenrofen.ui.designtokens

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object StyleDictionaryCorners {
    val button_xxxs = RoundedCornerShape(8.dp)
    val button_xxs = RoundedCornerShape(12.dp)
    val button_md = RoundedCornerShape(20.dp)
    val button_lg = RoundedCornerShape(24.dp)
    val input_xs = RoundedCornerShape(4.dp)
    val card_artist_xxxxs = RoundedCornerShape(4.dp)
    val card_artist_xxxs = RoundedCornerShape(8.dp)
    val card_artist_xs = RoundedCornerShape(42.dp)
    /**
     * Compose caps each corner at half the shorter side, so 100 and 120 dp round fully on smaller
     * elements.
     */
    val card_artist_sm = RoundedCornerShape(100.dp)
    val card_artist_md = RoundedCornerShape(120.dp)
}
