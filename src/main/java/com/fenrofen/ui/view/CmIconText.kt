/*
 * Draws one full-width row holding a square status image followed by a text label. A single
 * boolean picks both the image, check or dot, and the label color, so the icon and text always
 * switch together.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.mobile_paragraph_xs
import com.draralor.imk.lib.R

@Composable
fun CmIconText(
    condition : Boolean,
    label : String
) {
    // The row height is fixed to margin_sm, the same size as the icon, so the row does not grow
    // with its text.
    Row(modifier= Modifier.fillMaxWidth(1f).height(margin_sm),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top)
    {
        // A null contentDescription marks the icon as decorative, so accessibility services read
        // only the label.
        Image(
            painter = painterResource(
                if(condition)
                    R.drawable.svg_onboarding_check
                else
                    R.drawable.svg_onboarding_dot
            ),
            contentDescription = null,
            modifier = Modifier
                .height(margin_sm)
                .width(margin_sm)
                .align(Alignment.CenterVertically),
            alignment = Alignment.Center,
            contentScale = ContentScale.Inside
        )
        Box(contentAlignment = Alignment.CenterStart){
            // Horizontal padding of margin_xxs keeps the label apart from the icon. The color uses
            // the same condition as the image choice: 0xFFC6CAD2 when true and 0xFF707A8F when
            // false.
            Text(
                text = label,
                modifier= Modifier
                    .padding(horizontal = margin_xxs, vertical = 0.dp),
                color = Color(if(condition) 0xFFC6CAD2 else 0xFF707A8F),
                style = mobile_paragraph_xs
            )
        }
    }
}
