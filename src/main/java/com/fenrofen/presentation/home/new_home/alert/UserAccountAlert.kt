/*
 * Stacks up to three texts in a full-width column aligned to the start edge: a required title,
 * then an optional text, then an optional userDataText. Each optional text is drawn only when it
 * is non-null. The title and the text get margin_xs padding above them, and the last entry gets
 * none.
 */
package com.fenrofen.presentation.home.new_home.alert

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.view.ParagraphMD
import com.fenrofen.ui.view.SubtitleMD
import com.fenrofen.ui.view.TextMD

@Composable
fun UserAccountAlert(title: String, text: String?, userDataText: String?) {
    Column(
        modifier= Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SubtitleMD(
            modifier = Modifier
                .padding(top = margin_xs),
            text = title,
            textColor = StyleDictionaryColor.color_neutral_cero
        )
        // A null text skips this block entirely, but an empty string still renders an empty TextMD
        // with its padding.
        text?.let {
            TextMD(
                modifier = Modifier
                    .padding(top = margin_xs),
                text = text,
                textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                lineHeight = 24.sp,
            )
        }
        // Drawn without top padding, so it sits directly beneath whichever element comes before
        // it.
        userDataText?.let {
            ParagraphMD(
                text = userDataText,
                textColor = StyleDictionaryColor.color_neutral_cero,
            )
        }
    }
}
