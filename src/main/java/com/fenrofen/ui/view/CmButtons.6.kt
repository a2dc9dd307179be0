package com.fenrofen.ui.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource

import com.fenrofen.ui.designtokens.StyleDictionaryBorders
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.size_button_lg
import com.fenrofen.ui.designtokens.size_button_md
import com.fenrofen.ui.designtokens.size_icon_md
import com.fenrofen.ui.designtokens.size_icon_sm

/**
 * Draws a drawable resource inside a large circular button with a thin neutral border. The icon
 * uses the small icon token, so it stays well inside the large button.
 */
@Composable
fun CmCircularOutlinedButtonLG(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    onClick: () -> Unit,
    @DrawableRes resource: Int,
    tintColor: Color = StyleDictionaryColor.color_neutral_mil,
) {
    CmCircularButton(
        modifier = modifier,
        enabled = isEnabled,
        onClick = onClick,
        size = size_button_lg,
        borderWidth = StyleDictionaryBorders.icon_thin_width,
        borderColor = StyleDictionaryColor.color_neutral_doscientos,
    ) {
        Icon(
            painter = painterResource(id = resource),
            contentDescription = "Circular outlined button res LG",
            modifier = Modifier.size(size = size_icon_sm),
            tint = tintColor,
        )
    }
}

/**
 * Same as the resource overload but takes an ImageVector. It has no modifier parameter, so callers
 * can't add padding, size or other modifiers.
 */
@Composable
fun CmCircularOutlinedButtonLG(
    isEnabled: Boolean,
    onClick: () -> Unit,
    imageVector: ImageVector,
    tintColor: Color = StyleDictionaryColor.color_neutral_mil,
) {
    CmCircularButton(
        enabled = isEnabled,
        onClick = onClick,
        size = size_button_lg,
        borderWidth = StyleDictionaryBorders.icon_thin_width,
        borderColor = StyleDictionaryColor.color_neutral_doscientos,
    ) {
        Icon(
            imageVector = imageVector,
            contentDescription = "Circular outlined button vector LG",
            modifier = Modifier.size(size = size_icon_sm),
            tint = tintColor,
        )
    }
}

/**
 * Has no onClick or enabled state, so this is a static outlined circle. Any click handling has to
 * come from the caller's modifier.
 */
@Composable
fun CmCircularOutlinedButtonMD(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.Center,
    @DrawableRes resource: Int,
    tintColor: Color = StyleDictionaryColor.color_neutral_cero,
    borderColor: Color = StyleDictionaryColor.color_neutral_doscientos,
) {
    // The caller's modifier is applied first and the fixed size last, so outer size constraints
    // from the caller win over size_button_md. Border comes before clip, so the clip doesn't cut
    // off the border.
    Box(
        modifier = modifier
            .border(
                width = StyleDictionaryBorders.icon_thin_width,
                color = borderColor,
                shape = CircleShape,
            )
            .clip(shape = CircleShape)
            .background(color = Color.Transparent)
            .then(
                Modifier.size(size = size_button_md),
            ),
        contentAlignment = contentAlignment,
    ) {
        Icon(
            painter = painterResource(id = resource),
            contentDescription = "Circular outlined button res LG",
            modifier = Modifier.size(size = size_icon_md),
            tint = tintColor,
        )
    }
}
