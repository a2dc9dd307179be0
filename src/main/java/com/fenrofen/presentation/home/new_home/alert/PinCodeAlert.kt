/*
 * Lays out a pin code alert as a full-width, left-aligned column of text: a title and body always,
 * then an expiration line and an information line only when those values are non-null. Every line
 * but the information line uses the same neutral color token.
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
import com.fenrofen.ui.designtokens.margin_md
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.view.SubtitleMD
import com.fenrofen.ui.view.TextMD

@Composable
fun PinCodeAlert(title: String, text: String, expirationDateText: String?, informationText: String?) {

    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        SubtitleMD(
            modifier = Modifier.padding(top = margin_md),
            text = title,
            textColor = StyleDictionaryColor.color_neutral_cero
        )

        TextMD(
            modifier = Modifier.padding(top = margin_xs),
            text = text,
            textColor = StyleDictionaryColor.color_neutral_cero,
        )
        // The expiration line has no top padding, so it sits right under the body text. Only null
        // hides it; an empty string still renders an empty text.
        if (expirationDateText!= null){
            TextMD(
                text = expirationDateText,
                textColor = StyleDictionaryColor.color_neutral_cero,
            )
        }
        // Information text gets a lighter neutral color and a fixed 24 sp line height to set it
        // apart from the lines above.
        if (informationText != null) {
            TextMD(
                modifier = Modifier.padding(top = margin_xxs),
                text = informationText,
                textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                lineHeight = 24.sp,
            )
        }

    }
}
