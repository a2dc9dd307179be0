/*
 * Lays out a full-width header row with a title at the start and a white close icon at the end.
 * The caller's modifier is chained after the built-in width and padding. Tapping the icon is the
 * only path that invokes onDismiss.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs

/**
 * A header consisting of a title and a close icon to dismiss the view
 *
 * @param modifier Modifier.
 * @param title Title string.
 * @param onDismiss Dismiss callback.
 */
@Composable
fun TitleHeader(
    modifier: Modifier = Modifier,
    title: String,
    onDismiss: () -> Unit
) {
    // The caller's modifier is appended with then after fillMaxWidth and padding, so it adds to
    // the margin_xs padding rather than replacing it. SpaceBetween pushes the two children to
    // opposite ends.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(margin_xs)
            .then(modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title color comes from the color_neutral_cero design token, separate from the icon's
        // hard-coded white tint.
        ParagraphMD(
            text = title,
            textColor = StyleDictionaryColor.color_neutral_cero
        )
        // The 15 dp top padding shifts the icon below the row's vertical centre. Clickable comes
        // after that padding, so the 15 dp strip above the icon is not part of the tap target.
        Icon(
            painter = painterResource(id = com.draralor.imk.lib.R.drawable.btn_close_white),
            contentDescription = "Close",
            modifier = Modifier
                .wrapContentSize()
                .padding(top = 15.dp)
                .align(Alignment.CenterVertically)
                .clickable { onDismiss() },
            tint = Color.White

        )

    }

}
