/*
 * Renders the caller's string as one SubtitleMD inside a Column, with margin_md padding above it
 * and a fixed 32sp line height.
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
import com.fenrofen.ui.view.SubtitleMD

@Composable
fun RateUsAlert(text: String) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The align modifier overrides the column's Start alignment for this child only, so the
        // text is centred horizontally within the column's width.
        SubtitleMD(
            modifier = Modifier
                .padding(top = margin_md)
                .align(Alignment.CenterHorizontally),
            text = text,
            textColor = StyleDictionaryColor.color_neutral_cero,
            lineHeight = 32.sp

        )
    }
}
