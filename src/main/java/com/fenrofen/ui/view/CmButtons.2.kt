package com.fenrofen.ui.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fenrofen.utils.withClickCooldown

// Two composable button builders: a text button and a text button
// with a leading drawable icon. Both apply the enabled alpha and the optional
// fixed size, and wrap the click in a cooldown.

@Composable
private fun CmButton(
    modifier: Modifier = Modifier,
    textContent: @Composable () -> Unit,
    isEnabled: Boolean = true,
    backGroundColor: Color,
    contentColor: Color,
    buttonSize: Dp? = null,
    border : BorderStroke? = null,
    radius:RoundedCornerShape,
    onClick: () -> Unit,
) {
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = backGroundColor,  // sets the background color
        contentColor = contentColor, // sets the content color,
    )
    var newModifier:androidx.compose.ui.Modifier
    // A disabled button is drawn at half opacity.
    val alpha = if (isEnabled) 1f else 0.5f

    // A given size fixes both width and height; without one, the width follows the content.
    newModifier = if (buttonSize!=null){
        modifier
            .alpha(alpha)
            .size(buttonSize)
    }else{
        modifier
            .wrapContentWidth()
            .alpha(alpha)
    }

    // isEnabled goes to withClickCooldown, not to Button, so Button keeps its enabled colors and
    // the disabled look comes only from the alpha.
    Button(
        onClick = withClickCooldown(
            onClick = onClick,
            isEnabled = isEnabled
        ),
        modifier = newModifier,
        shape = radius,
        border = border,
        colors = colors,
    ) {
         textContent()
    }
}

/**
 * Unlike CmButton, this variant takes no border.
 */
@Composable
private fun CmButtonDrawable(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    textContent: @Composable () -> Unit,
    isEnabled: Boolean = true,
    backGroundColor: Color,
    contentColor: Color,
    buttonSize: Dp? = null,
    radius:RoundedCornerShape,
    onClick: () -> Unit,
) {
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = backGroundColor,  // sets the background color
        contentColor = contentColor, // sets the content color,
    )
    var newModifier:androidx.compose.ui.Modifier
    val alpha = if (isEnabled) 1f else 0.5f

    newModifier = if (buttonSize!=null){
        modifier
            .alpha(alpha)
            .size(buttonSize)
    }else{
        modifier
            .wrapContentWidth()
            .alpha(alpha)
    }

    Button(
        onClick = withClickCooldown(
            onClick = onClick,
            isEnabled = isEnabled
        ),
        modifier = newModifier,
        shape = radius,
        colors = colors,
    ) {
        // The 8dp end padding sits inside the 24dp size, so the icon draws in 16dp of width by
        // 24dp of height, and the padding is the gap to the text.
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = "drawable icons",
            modifier = Modifier
                .size(24.dp)
                .padding(end = 8.dp),
            tint = Color.Unspecified
        )
        textContent()
    }
}
