/*
 * Lays out a titled section as a column: a header row with a heading and an optional button pushed
 * to its far end, then the caller's content stacked beneath it.
 */
package com.fenrofen.presentation.artists.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.cover_xs
import com.fenrofen.ui.designtokens.cover_xxxxs
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxxs
import com.fenrofen.ui.view.CmOutlinedDarkButtonSM
import com.fenrofen.ui.view.HeadingXS

/**
 * The button appears only when showButton is true, and onClickButton is passed straight to it.
 */
@Composable
fun ActionSectionWrapper(
    title: String,
    showButton: Boolean,
    textButton: String,
    onClickButton: () -> Unit,
    content: @Composable () -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the header row gets margin_xs padding, so content below is drawn without that
        // inset.
        Row(
            modifier = Modifier.padding(margin_xs),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The heading is centred vertically in the row and gets a small extra top inset of
            // margin_xxxs.
            HeadingXS(
                text = title,
                textColor = StyleDictionaryColor.color_neutral_cero,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(top = margin_xxxs)
            )
            // This weighted spacer takes all leftover width, so the button sits at the row's end.
            // With no button, it just fills the space.
            Spacer(Modifier.weight(1f))
            if (showButton) {
                // The button's size is fixed by cover_xs width and cover_xxxxs height, not by its
                // text.
                CmOutlinedDarkButtonSM(
                    Modifier
                        .width(cover_xs)
                        .height(cover_xxxxs),
                    true,
                    textButton,
                    onClickButton
                )
            }
        }

        // Content is emitted after the header row, so it always appears below the heading.
        content()
    }
}
