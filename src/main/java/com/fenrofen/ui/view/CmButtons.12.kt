package com.fenrofen.ui.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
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
import com.fenrofen.ui.designtokens.size_button_md
import com.fenrofen.ui.designtokens.size_icon_sm

/**
 * Style tokens are fixed here, so callers only choose the label, icon, enabled state and click
 * action.
 */
@Composable
fun CmOutlinedDarkButtonLg(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    buttonLabel: String,
    onClick: () -> Unit,
    @DrawableRes icon: Int = 0
) = CmOutlinedButton(
    modifier,
    isEnabled,
    contentColor = StyleDictionaryColor.color_neutral_cero,
    borderSize = StyleDictionaryBorders.icon_thin_width,
    borderColor = StyleDictionaryBorders.icon_thin_color,
    buttonLabel, size_button_lg, StyleDictionaryCorners.button_lg, icon, onClick
)

@Composable
fun CmOutlinedDarkButtonMD(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    buttonLabel: String,
    onClick: () -> Unit,
    @DrawableRes icon: Int = 0
) = CmOutlinedButtonMD(
    modifier,
    isEnabled,
    contentColor = StyleDictionaryColor.color_neutral_cero,
    borderSize = StyleDictionaryBorders.icon_thin_width,
    borderColor = StyleDictionaryBorders.icon_thin_color,
    buttonLabel, size_button_md, StyleDictionaryCorners.button_md, icon, onClick
)

/**
 * When disabled, the button is still drawn and still takes taps, but does nothing with them.
 */
@Composable
private fun CmOutlinedButtonSM(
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
    // The transparent background leaves only the border and content colour to mark the button.
    val colors = ButtonDefaults.outlinedButtonColors(
        backgroundColor = Color.Transparent,
        contentColor = contentColor,
    )

    // Disabled state is shown by dimming the button; clicks are ignored instead of disabling it
    val contentAlpha = if (isEnabled) 1f else 0.5f

    val border = BorderStroke(
        width = borderSize,
        color = borderColor
    )

    // size() after fillMaxWidth() only sets the height, because the width is already fixed to the
    // parent's maximum. A 48dp buttonSize gives a full-width button 48dp tall. The alpha also dims
    // the border.
    OutlinedButton(
        modifier = modifier
            .fillMaxWidth()
            .size(buttonSize)
            .alpha(contentAlpha),
        onClick = { if (isEnabled) onClick() },
        shape = radius,
        border = border,
        colors = colors
    ) {
        // A resource ID of 0 is never valid, so the default of 0 means no icon and the label is
        // shown alone.
        if (icon != 0) {
            // Every icon gets the same fixed accessibility description, whatever the drawable is.
            Image(
                painter = painterResource(icon),
                contentDescription = "Icon",
                modifier = Modifier
                    .padding(end = margin_xxs)
                    .size(size_icon_sm)
            )
        }

        TextSM(text = buttonLabel)
    }
}
