/*
 * Draws a labelled toggle with the title text on the left, a small spacer, then an on/off icon
 * chosen from the checked flag. The composable holds no state of its own. A tap on the icon only
 * reports the inverted flag through onCheckedChange, so the caller must pass the new value back as
 * checked before the icon changes.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.draralor.imk.lib.R

@Composable
fun OfflineCheckBox(
    checked: Boolean,
    title: String,
    onCheckedChange: (isCheck: Boolean) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ParagraphXS(text = title, textColor = StyleDictionaryColor.color_neutral_cero)
        Spacer(modifier = Modifier.padding(margin_xs))
        // painterResource is resolved on every recomposition, so the image follows whatever
        // checked value the caller passes in.
        val painter = painterResource(if (checked) R.drawable.ic_offine_on else R.drawable.ic_offine_off)
        Image(modifier = Modifier.clickable {
            // Sends the opposite of the current value: checked=false sends true, and checked=true
            // sends false.
            onCheckedChange(!checked)
        }, painter = painter, contentDescription = "Offline")
    }
}
