/*
 * Draws a full-width, 56dp-high top bar with a back icon at the start and an optional heading
 * beside it. The icon reacts to taps only when an onBack callback is passed. The title appears
 * only when it has visible text.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.toggle_sm

import com.draralor.imk.lib.R

/**
 * A null onBack still draws the icon, but the icon cannot be clicked. A null or blank title leaves
 * only the icon.
 */
@Composable
fun CmBackToolbar(
    onBack: (() -> Unit)? = null,
    title: String? = null,
    background: Color = StyleDictionaryColor.color_neutral_mil
) {
    // The top alignment does not move the icon, because the icon's box is as tall as the row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(background),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
            // The 56dp square keeps its slot fixed, and the margin_xs padding on each side sets
            // the icon inside it.
            Box(
                modifier = Modifier
                    .size(56.dp, 56.dp)
                    .padding(margin_xs, margin_xs, margin_xs, margin_xs),
                contentAlignment = Alignment.TopStart
            ){
                // ContentScale.Inside only shrinks the drawable to fit toggle_sm, never enlarges
                // it. The tap area is the icon itself, not the whole 56dp box.
                Image(
                    painter = painterResource(id = R.drawable.svg_onboarding_back),
                    contentDescription = "back",
                    contentScale = ContentScale.Inside,
                    modifier = Modifier
                        .size(toggle_sm, toggle_sm)
                        .clickable(
                            // disabled when no back action is given
                            onClick = onBack ?: {},
                            enabled = onBack != null,
                            role = Role.Button,
                            onClickLabel = "back"
                        )
                )
            }

        // Null, empty and whitespace-only titles are skipped. The check also smart-casts title to
        // a non-null String for the call below.
        if (!title.isNullOrBlank()) {

            // fillMaxHeight stretches the box to the row's 56dp, so CenterStart centres the
            // heading vertically despite the row's top alignment.
            Box(
                contentAlignment = Alignment.CenterStart,
                modifier = Modifier.fillMaxHeight(),
            ) {
                HeadingXS(
                    text = title,
                    textColor = StyleDictionaryColor.color_neutral_cero,
                    textAlign = TextAlign.Start
                )
            }
        }
    }
}
