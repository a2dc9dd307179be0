package com.fenrofen.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.size_button_lg
import com.fenrofen.ui.designtokens.size_icon_sm

// Base circular button: draws a bordered, clipped, tinted circle around arbitrary content.
// A disabled button is drawn at half opacity and ignores clicks.
@Composable
private fun CmCircularButton(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.Center,
    isEnabled: Boolean,
    onClick: () -> Unit,
    buttonSize: Dp,
    borderSize: Dp = 0.dp,
    borderColor: Color = Color.Transparent,
    bgColor: Color = Color.Transparent,
    content: @Composable () -> Unit,
){
    // Disabled buttons are drawn at half opacity; this covers the background and content but not
    // the border.
    val alphaValue = if (isEnabled) {
        1f
    } else {
        0.5f
    }

    // Order matters: the border comes before the alpha layer, so it stays fully opaque when
    // disabled. Clipping before the background and clickable keeps both the fill and the ripple
    // inside the circle. The clickable area is the full buttonSize square, clipped to the circle.
    Box(
        modifier = modifier
            .border(borderSize, borderColor, CircleShape)
            .clip(CircleShape)
            .alpha(alphaValue)
            .background(bgColor)
            .size(buttonSize)
            .clickable (
                enabled = isEnabled,
                onClick = onClick
            ),
        contentAlignment = contentAlignment,
    ) {
        content()
    }
}

// Large circular button showing a vector icon on the primary brand color.
@Composable
fun CmCircularButtonLG(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.Center,
    isEnabled: Boolean = true,
    onClick: () -> Unit = {},
    imageVector: ImageVector,
    tintColor: Color = StyleDictionaryColor.color_neutral_cero
){
    // The background is fixed to the brand color, and callers can only change the icon tint.
    val bgColor: Color = StyleDictionaryColor.color_brand_primary_medium
    CmCircularButton(
        modifier = modifier,
        contentAlignment = contentAlignment,
        isEnabled = isEnabled,
        onClick = onClick,
        buttonSize = size_button_lg,
        bgColor = bgColor,
        content = {
            Icon(
                imageVector = imageVector,
                contentDescription = "Circular button vector LG",
                modifier = Modifier.size(size_icon_sm),
                tint = tintColor,
            )
        }
    )
}
