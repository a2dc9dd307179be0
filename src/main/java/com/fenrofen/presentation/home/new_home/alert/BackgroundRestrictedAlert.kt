/*
 * Renders an alert body as a start-aligned column: the caller's title as a neutral-colored
 * subtitle, then the body text passed through HtmlText, so markup in it is interpreted rather than
 * shown literally. Both strings come straight from the caller, and nothing here keeps state
 * between recompositions.
 */
package com.fenrofen.presentation.home.new_home.alert

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_md
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.mobile_paragraph_sm
import com.fenrofen.ui.view.SubtitleMD

import de.charlex.compose.HtmlText

@Composable
fun BackgroundRestrictedAlert(title: String, text: String) {

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SubtitleMD(
            text = title,
            modifier = Modifier
                .padding(top = margin_md),
            textColor = StyleDictionaryColor.color_neutral_cero,
        )
        // The explicit 14sp font size and 24sp line height are passed alongside
        // mobile_paragraph_sm. The body is centered horizontally, while the subtitle above keeps
        // the column's start alignment.
        HtmlText(
            text = text,
            fontSize = 14.sp,
            lineHeight = 24.sp,
            style = mobile_paragraph_sm,
            modifier = Modifier
                .padding(top = margin_xs, bottom = margin_md)
                .align(Alignment.CenterHorizontally)
        )
    }

}
