package com.fenrofen.ui.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.fenrofen.ui.designtokens.StyleDictionaryBorders
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.size_button_lg

private const val defaultAlphaOpacity = 1.0f
private const val disabledAlphaOpacity = 0.5f

// Base Alert Button (Text Only)
@Composable
private fun CmAlertButton(
    modifier: Modifier = Modifier,
    buttonLabel: String,
    isEnabled: Boolean = true,
    backGroundColor: Color,
    contentColor: Color,
    buttonSize: Dp,
    radius: RoundedCornerShape,
    onClick: () -> Unit
) {

    val colors = ButtonDefaults.buttonColors(
        backgroundColor = backGroundColor,
        contentColor = contentColor
    )

    // Disabled is shown only by drawing the whole button at half opacity (0.5), background and
    // label alike.
    val alphaValue = if (isEnabled) defaultAlphaOpacity else disabledAlphaOpacity

    // The caller's modifier comes first, so its size or padding is applied before width wraps the
    // label and height is fixed to buttonSize.
    val buttonModifier = modifier
        .wrapContentWidth()
        .height(buttonSize)
        .alpha(alphaValue)

    // Material's own enabled flag is never set, so a disabled button still takes touches; the
    // guard only drops the callback.
    Button(
        onClick = { if (isEnabled) onClick() },
        modifier = buttonModifier,
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
        shape = radius,
        colors = colors
    ) {
        TextLG(modifier = Modifier.padding(start = margin_xxs, end = margin_xxs), text = buttonLabel)
    }
}

//BASE ALERT OUTLINED BUTTON
@Composable
private fun CmAlertOutlinedButton(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    contentColor: Color,
    borderSize: Dp,
    borderColor: Color,
    buttonLabel: String,
    buttonSize: Dp,
    radius: RoundedCornerShape,
    onClick: () -> Unit
) {

    // A transparent background leaves the border as the only outline.
    val colors = ButtonDefaults.outlinedButtonColors(
        backgroundColor = Color.Transparent,
        contentColor = contentColor
    )

    val alphaValue = if (isEnabled) defaultAlphaOpacity else disabledAlphaOpacity

    val border = BorderStroke(borderSize, borderColor)

    val buttonModifier = modifier
        .wrapContentWidth()
        .height(buttonSize)
        .alpha(alphaValue)

    // Same as the filled button: a disabled button still takes touches and only the callback is
    // dropped.
    OutlinedButton(
        onClick = { if (isEnabled) onClick() },
        modifier = buttonModifier,
        shape = radius,
        border = border,
        colors = colors
    ) {
        TextLG(modifier = Modifier.padding(start = margin_xxs, end = margin_xxs), text = buttonLabel)
    }
}

/**
 * Outline Button (modal size L)
 */
@Composable
fun CmAlertOutlinedButtonLG(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    buttonLabel: String,
    onClick: () -> Unit
) {

    val color = StyleDictionaryColor

    // Colors, border, height and corners are fixed tokens; callers set only label, enabled state
    // and click.
    CmAlertOutlinedButton(
        modifier = modifier,
        isEnabled = isEnabled,
        contentColor = color.color_neutral_cero,
        borderSize = StyleDictionaryBorders.icon_thin_width,
        borderColor = color.color_neutral_ochocientos,
        buttonSize = size_button_lg,
        buttonLabel = buttonLabel,
        radius = StyleDictionaryCorners.button_lg,
        onClick = onClick
    )
}
