/*
 * Draws a tappable back arrow by turning the direita_icon drawable half a turn, tinted with a
 * neutral design token; callers pass the back action and may override the default start and top
 * padding.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource

import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.size_icon_sm

@Composable
fun ArrowBack(padding: PaddingValues = PaddingValues(start = margin_sm, top = margin_xs), onBack: () -> Unit) {
    // Padding precedes size and clickable, so taps outside the margin_xxs by size_icon_sm box are
    // ignored; rotate changes only the drawing, not the tap area.
    Icon(
        painter = painterResource(id = com.draralor.imk.lib.R.drawable.direita_icon),
        contentDescription = "Arrow Back",
        modifier = Modifier
            .padding(padding)
            .size(margin_xxs, size_icon_sm)
            .clickable { onBack() }
            .rotate(180f),
        tint = StyleDictionaryColor.color_neutral_cero
    )
}
