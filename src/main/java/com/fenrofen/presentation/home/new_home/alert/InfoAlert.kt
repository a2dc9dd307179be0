/*
 * Shows one piece of caller-supplied informational text in the neutral color, inside a full-width
 * column with a small top margin.
 */
package com.fenrofen.presentation.home.new_home.alert

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.view.TextMD

@Composable
fun InfoAlert(
    text: String
) {
    // fillMaxWidth makes the column span its parent, but the text itself stays start-aligned
    // within it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = margin_xs),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TextMD(
            text = text,
            textColor = StyleDictionaryColor.color_neutral_cero,
        )
    }

}
