package com.fenrofen.ui.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp

import com.fenrofen.ui.designtokens.StyleDictionaryBorders
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.size_button_lg
import com.fenrofen.ui.designtokens.size_icon_sm

/**
 * Outlined button with full width
 */
@Composable
fun CmOutlinedButtonLG(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    buttonLabel: String,
    onClick: () -> Unit,
    contentColor: Color = StyleDictionaryColor.color_neutral_mil,
    borderColor: Color = StyleDictionaryColor.color_neutral_doscientos,
    borderSize: Dp = StyleDictionaryBorders.icon_thin_width
) {
    // Fixes the large size and corner tokens so callers can't mix sizes.
    CmOutlinedButton(
        modifier = modifier, isEnabled = isEnabled, contentColor = contentColor, borderSize = borderSize,
        borderColor = borderColor, buttonLabel = buttonLabel, buttonSize = size_button_lg, radius = StyleDictionaryCorners.button_lg, onClick = onClick
    )
}

/**
 * Full-width outlined button of fixed size, with a transparent background and an optional leading
 * icon.
 */
@Composable
private fun CmOutlinedButtonMD(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    contentColor: Color,
    borderSize: Dp,
    borderColor: Color,
    buttonLabel: String,
    buttonSize: Dp,
    radius: RoundedCornerShape,
    @DrawableRes icon: Int = 0,
    onClick: () -> Unit
) {
    OutlinedButton(
        // The button stays enabled; the disabled state is shown by alpha and clicks are ignored
        onClick = remember(isEnabled, onClick) {
            {
                // The wrapper is remembered per isEnabled and onClick, so a changed handler or
                // state takes effect on the next recomposition instead of an old lambda being
                // kept.
                if (isEnabled) {
                    onClick()
                }
            }
        }, modifier = modifier
            .fillMaxWidth()
            .size(buttonSize)
            .alpha(if (isEnabled) 1f else 0.5f), shape = radius, border = BorderStroke(borderSize, borderColor),
        colors = ButtonDefaults.outlinedButtonColors(Color.Transparent, contentColor)
    ) {
        // Zero means no icon: Android never issues 0 as a resource ID, and painterResource would
        // fail on it.
        if (icon != 0) {
            Image(
                painter = painterResource(id = icon), contentDescription = "Icon",
                modifier = Modifier
                    .padding(end = margin_xxs)
                    .size(size_icon_sm)
            )
        }
        // The label always shows and sits after the icon, spaced by margin_xxs.
        TextMD(text = buttonLabel)
    }
}
