/*
 * Builds a centered premium account alert: a title, then a heading block that shows the
 * subscription type, then an optional information paragraph. The heading block is a Box, so its
 * fixed two-part heading row and the subscription text overlap in the same area instead of
 * following one another. Alignment and padding on the subscription text place it at the
 * bottom-right of that area.
 */
package com.fenrofen.presentation.home.new_home.alert

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxxs
import com.fenrofen.ui.view.HeadingSM
import com.fenrofen.ui.view.HeadingXS
import com.fenrofen.ui.view.ParagraphSM
import com.fenrofen.ui.view.SubtitleMD

/**
 * informationText defaults to null, so callers that omit it get no paragraph.
 */
@Composable
fun PremiumAccountAlert(title: String, typeSubscription: String, informationText: String? = null) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        SubtitleMD(
            modifier = Modifier
                .padding(top = margin_sm)
                .align(Alignment.CenterHorizontally),
            text = title,
            textColor = StyleDictionaryColor.color_neutral_cero)

        // Both children start at the Box's top edge. The subscription text's own 26 dp top padding
        // moves it down, and BottomEnd alignment puts it at the right edge of the Box, whose width
        // wraps its widest child.
        Box(
            modifier = Modifier
                .wrapContentWidth()
                .padding(top = margin_xxxs),
            contentAlignment = Alignment.TopStart
        ) {
            // Two fixed headings sit side by side, top-aligned. The first uses the brand primary
            // color and the second uses the neutral color.
            Row(
                verticalAlignment = Alignment.Top,
                modifier = Modifier.wrapContentWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                HeadingSM(
                    text = ":l:",
                    textColor = StyleDictionaryColor.color_brand_primary_medium,
                    modifier = Modifier.wrapContentWidth()
                )

                HeadingSM(
                    text = "música",
                    modifier = Modifier.wrapContentWidth(),
                    textColor = StyleDictionaryColor.color_neutral_cero
                )
            }

            HeadingXS(
                text = typeSubscription,
                    modifier = Modifier
                    .wrapContentWidth()
                    .padding(top = 26.dp)
                    .align(Alignment.BottomEnd),
                textColor = StyleDictionaryColor.color_neutral_cero,
            )

        }

        // The paragraph is shown only for non-null, non-empty text. Unlike the null-only checks in
        // PinCodeAlert, an empty string hides it here.
        if (informationText != null && informationText.isNotEmpty()) {


            ParagraphSM(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = margin_xs),
                text = informationText,
                textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
            )
        }

    }
}
