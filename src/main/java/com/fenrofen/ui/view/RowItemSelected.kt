/*
 * Renders one selectable row for a dialog list: a fixed-size slot that shows a white check icon
 * when selected, followed by the text filling the rest of the row. Selection changes only the
 * background colour and whether the icon is drawn. The row keeps no state and forwards every tap
 * to onClick, so the caller decides what selecting means and must pass the updated isSelected
 * back.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxxs
import com.draralor.imk.lib.R

@Composable
fun ItemDialog(
    isSelected: Boolean,
    text: String,
    onClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // The background comes before clickable and padding in the modifier chain, so the colour
        // and the bounded ripple cover the whole row, padding area included.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    if (isSelected) StyleDictionaryColor.color_neutral_mil
                    else StyleDictionaryColor.color_neutral_novecientos
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = true),
                    onClick = onClick
                )
                .padding(margin_xs),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The Box keeps its margin_sm size even when it is empty, so text in selected and
            // unselected rows starts at the same horizontal position.
            Box(
                modifier = Modifier
                    .size(margin_sm),
                contentAlignment = Alignment.Center
            ) {
                if (isSelected) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_check),
                        contentDescription = "Icon Selected",
                        modifier = Modifier.padding(margin_xxxs),
                        tint = Color.White
                    )
                }
            }
            // fillMaxSize takes the space left in the row after the icon slot, and the start
            // padding keeps the text clear of that slot.
            TextMD(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = margin_xs),
                text = text,
                textColor = StyleDictionaryColor.color_neutral_cero,
            )
        }
    }
}
