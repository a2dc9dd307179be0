/*
 * Draws the ic_btn_back icon as a tappable back control at the medium icon size, tinted with a
 * neutral token, calling onBack on each tap.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.size_icon_md

@Composable
fun BackButton(modifier: Modifier = Modifier, onBack: () -> Unit) {
    // The caller's modifier is chained after size and clickable, so it cannot enlarge the fixed
    // icon box or its tap area.
    Icon(
        painter = painterResource(id = com.draralor.imk.lib.R.drawable.ic_btn_back),
        contentDescription = "Arrow Back",
        modifier = Modifier
            .size(size_icon_md)
            .clickable { onBack() }
            .then(modifier),
        tint = StyleDictionaryColor.color_neutral_cero
    )
}
