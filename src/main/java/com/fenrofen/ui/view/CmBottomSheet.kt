/*
 * Renders a bottom-sheet panel from a BottomSheetTexts value: a title row with a close icon, a
 * fixed gap, then the body paragraph. Texts and colors flow straight in from the parameter and the
 * StyleDictionaryColor tokens. The only interaction is tapping the close icon, which calls
 * onDismiss. The composable keeps no state of its own, so showing or hiding the sheet is up to
 * whoever handles onDismiss.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.utils.ui.BottomSheetTexts

/**
 * Stateless: the same texts always give the same layout, and a recomposition with new texts simply
 * redraws them.
 */
@Composable
fun CmBottomSheet(
    bottomSheetTexts: BottomSheetTexts,
    onDismiss: () -> Unit
) {
    // The column and title row share one background token, so the row's 12dp rounded shape blends
    // in; title, body and icon tint all use color_neutral_cero.
    val colors = StyleDictionaryColor
    // Modifier order matters: background comes before padding, so the colored area also covers the
    // 20dp inset, and wrapContentSize sizes the sheet to its content.
    Column(
        modifier = Modifier
            .wrapContentSize()
            .background(color = colors.color_neutral_ochocientos)
            .padding(20.dp), // Padding exterior del BottomSheet
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Row (barra del título)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = colors.color_neutral_ochocientos,
                    shape = RoundedCornerShape(12.dp)
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Texto del título
            TextLG(
                text = bottomSheetTexts.title,
                textColor = colors.color_neutral_cero
            )

            // Cross icon a la derecha, clicable a través de dismiss
            Icon(
                painter = painterResource(id = com.draralor.imk.lib.R.drawable.btn_close_white),
                contentDescription = "Close",
                modifier = Modifier
                    .clickable { onDismiss() },
                tint = colors.color_neutral_cero
            )
        }

        // Fixed 40dp gap between the title bar and the body, whatever the text lengths.
        Spacer(modifier = Modifier.height(40.dp))

        // Cuerpo del BottomSheet
        ParagraphMD(
            text = bottomSheetTexts.body,
            textColor = colors.color_neutral_cero
        )
    }

}
