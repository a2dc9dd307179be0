package com.fenrofen.ui.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fenrofen.ui.designtokens.size_icon_sm
import com.fenrofen.ui.designtokens.margin_xxs

@Composable
private fun CmIconTextButton(
    modifier: Modifier = Modifier,
    buttonLabel: String,
    isEnabled: Boolean = true,
    backGroundColor: Color,
    contentColor: Color,
    buttonSize: Dp,
    radius: RoundedCornerShape,
    onClick: () -> Unit,
    @DrawableRes iconRes: Int,
) {
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = backGroundColor,
        contentColor = contentColor,
    )
    // Disabled is shown only as half opacity over the enabled colors, because Button's own enabled
    // flag is never set.
    val alphaValue = if (isEnabled) 1.0f else 0.5f
    // Width follows the icon and label, and height is fixed to buttonSize.
    val buttonModifier = modifier
        .wrapContentWidth()
        .height(buttonSize)
        .alpha(alphaValue)
    // Only the resting elevation is zeroed, so the button stays flat until pressed.
    val buttonElevation = ButtonDefaults.elevation(defaultElevation = 0.dp)
    // The button stays clickable; a disabled state only dims it and drops the click
    val buttonInteraction = remember(isEnabled, onClick) {
        {
            // Keyed on isEnabled and onClick so the lambda is rebuilt when either changes; without
            // these keys a recomposed button would keep firing a stale callback or ignore a state
            // change.
            if (isEnabled) onClick()
        }
    }

    Button(
        modifier = buttonModifier,
        shape = radius,
        colors = buttonColors,
        elevation = buttonElevation,
        onClick = buttonInteraction,
        content = {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = "Circular button",
                modifier = Modifier
                    .size(size_icon_sm),
                tint = contentColor
            )
            TextLG(
                modifier = Modifier.padding(
                    start = margin_xxs,
                    end = margin_xxs
                ),
                text = buttonLabel,
                color = contentColor
            )
        }
    )
}

/**
 * An icon of 0 means no icon is drawn; any other value must be a valid drawable resource id or
 * painterResource fails.
 */
@Composable
private fun CmOutlinedButton(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    contentColor: Color,
    borderSize: Dp,
    borderColor: Color,
    buttonLabel: String,
    buttonSize: Dp,
    radius: RoundedCornerShape,
    icon: Int = 0,
    onClick: () -> Unit,
) {
    val buttonColors = ButtonDefaults.outlinedButtonColors(
        backgroundColor = Color.Transparent,
        contentColor = contentColor,
    )
    val alphaValue = if (isEnabled) 1.0f else 0.5f
    val buttonBorderStroke = BorderStroke(
        width = borderSize,
        color = borderColor
    )
    // size() also asks for a width of buttonSize, but the fixed width set by fillMaxWidth wins, so
    // buttonSize acts only as the height.
    val buttonModifier = modifier
        .fillMaxWidth()
        .size(buttonSize)
        .alpha(alphaValue)
    // The button stays clickable; a disabled state only dims it and drops the click
    val buttonInteraction = remember(isEnabled, onClick) {
        {
            if (isEnabled) onClick()
        }
    }
    OutlinedButton(
        modifier = buttonModifier,
        shape = radius,
        border = buttonBorderStroke,
        colors = buttonColors,
        onClick = buttonInteraction,
        content = {
            icon.takeIf { it != 0 }?.let { icon ->

                Image(
                    modifier = Modifier
                        .padding(end = margin_xxs)
                        .size(size_icon_sm),
                    painter = painterResource(icon),
                    contentDescription = "Icon"
                )
            }
            TextLG(
                text = buttonLabel
            )
        }
    )
}
