/*
 * Draws a top bar that, when back navigation is enabled, shows a tappable back arrow followed by
 * an optional heading. The title is rendered only inside the back-navigation branch, so a false
 * isBackNavigation hides it whatever its value. Tapping the arrow calls onBackNavigation, and
 * nothing else in the bar responds to input.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.utils.isValidString

@Composable
fun Toolbar(
    isBackNavigation: Boolean,
    onBackNavigation: () -> Unit,
    title: String
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 16 dp padding on every side stays even when isBackNavigation is false. In that case
        // the bar still takes up space but shows nothing.
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {

            if (isBackNavigation) {
                Row(
                    modifier = Modifier.wrapContentWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The arrow is sized to margin_xs on both axes. Its own bounds are the only
                    // area that triggers onBackNavigation.
                    Image(
                        painter = painterResource(id = com.draralor.imk.lib.R.drawable.svg_onboarding_back),
                        contentDescription = "go back",
                        modifier = Modifier
                            .size(margin_xs, margin_xs)
                            .clickable { onBackNavigation() }
                    )
                    // The spacer is added whether or not a title follows, so an invalid title
                    // still leaves a margin_xs gap after the arrow.
                    Spacer(modifier = Modifier.width(margin_xs))

                    // The heading is skipped entirely when isValidString returns false for title,
                    // leaving the arrow and spacer alone in the row.
                    if (title.isValidString()) {
                        HeadingXS(
                            modifier = Modifier,
                            text = title,
                            textColor = StyleDictionaryColor.color_neutral_cero
                        )
                    }
                }
            }
        }
    }
}
