/*
 * Shows a full-width restriction banner whose text comes from ApaManager's metadata, read on every
 * composition. Tapping the text column opens the device settings through context.openSettings().
 * Tapping the close icon only calls the caller's showBannerRestriction lambda, so the caller must
 * react to it, because the banner keeps no visibility state of its own. Each tap target has its
 * own remembered interaction source and passes no indication, so neither one shows a press ripple.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.alrarix.managers.ApaManager
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxxs
import com.fenrofen.utils.openSettings

import com.draralor.imk.lib.R

/**
 * The caller owns whether this banner is shown, and this function reports the close tap only
 * through the single lambda it takes.
 */
@Composable
fun BannerRestriction(
    showBannerRestriction: () -> Unit
) {
    val context = LocalContext.current
    // Both text keys are looked up in this metadata object, so the strings follow whatever
    // ApaManager holds at composition time.
    val content = ApaManager.getInstance().metadata

    // The banner height is fixed at 88dp however long the text is, and the small outer padding
    // keeps the content off the edges.
    Row(
        modifier = Modifier
            .background(colorResource(id = R.color.banner_restriction_background))
            .height(88.dp)
            .fillMaxWidth()
            .padding(margin_xxxs),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Button invisible that opens the settings in the device
        val interactionSource = remember {
            // Wrapping the source in remember keeps the same instance across recompositions, so
            // press state is not reset on each redraw.
            MutableInteractionSource()
        }
        // Here weight(1f) wins over fillMaxWidth in the row, so the column gets only the width
        // left after the close icon is measured, which pins the icon to the end.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        context.openSettings()
                    }
                )
                .padding(2.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            TextSM(
                text = content.getString("title_background_restricted"),
                textColor = StyleDictionaryColor.color_neutral_cero,
                textAlign = TextAlign.Start
            )
            // This spacer leaves a fixed 8dp gap between the title and the action line.
            Spacer(modifier = Modifier.size(8.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // wrapContentWidth sizes this text to its own content, which keeps the arrow icon
                // right after the words.
                TextSM(
                    modifier = Modifier.wrapContentWidth(),
                    text = content.getString("action_background_restricted"),
                    textColor = StyleDictionaryColor.color_neutral_cero,
                    textAlign = TextAlign.Start
                )
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow),
                    contentDescription = "Close",
                    modifier = Modifier.size(margin_xs),
                    tint = StyleDictionaryColor.color_neutral_cero
                )
            }
        }
        // The close icon gets its own source, so its presses are tracked apart from the settings
        // tap area.
        val interactionSource2 = remember {
            MutableInteractionSource()
        }

        // The banner close button
        Icon(
            painter = painterResource(id = R.drawable.btn_close_white),
            contentDescription = "Close",
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource2,
                    indication = null,
                    onClick = { showBannerRestriction() }
                ),
            tint = StyleDictionaryColor.color_neutral_cero
        )
    }
}
