package com.fenrofen.ui.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.fenrofen.ui.designtokens.StyleDictionaryBorders
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.size_button_md
import com.fenrofen.ui.designtokens.size_icon_lg
import com.fenrofen.ui.designtokens.size_icon_md
import com.fenrofen.ui.designtokens.size_icon_sm

//region Circular Outlined Buttons
@Composable
fun CmCircularOutlinedButtonMD(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    onClick: () -> Unit,
    @DrawableRes resource: Int,
    tintColor: Color = StyleDictionaryColor.color_neutral_cero,
    borderColor: Color = StyleDictionaryColor.color_neutral_doscientos,
) {
    // A size_icon_md glyph inside a size_button_md circle. Changing either token changes how much
    // of the circle the icon fills.
    CmCircularButton(
        modifier = modifier,
        isEnabled = isEnabled,
        onClick = onClick,
        size = size_button_md,
        borderWidth = StyleDictionaryBorders.icon_thin_width,
        borderColor = borderColor,
        content = {
            Icon(
                painter = painterResource(resource),
                contentDescription = "Circular outlined button res LG",
                modifier = Modifier
                    .size(size_icon_md),
                tint = tintColor,
            )
        }
    )
}

/**
 * The default tint is color_neutral_mil, not the MD variant's color_neutral_cero. The default
 * border colour and border width are the same in both.
 */
@Composable
fun CmCircularOutlinedButtonSM(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    onClick: () -> Unit,
    @DrawableRes resource: Int,
    tintColor: Color = StyleDictionaryColor.color_neutral_mil,
    borderColor: Color = StyleDictionaryColor.color_neutral_doscientos,
) {
    // The circle's diameter comes from an icon token, size_icon_lg, not a button token. The glyph
    // inside it uses size_icon_sm.
    CmCircularButton(
        modifier = modifier,
        isEnabled = isEnabled,
        onClick = onClick,
        size = size_icon_lg,
        borderWidth = StyleDictionaryBorders.icon_thin_width,
        borderColor = borderColor,
        content = {
            Icon(
                painter = painterResource(resource),
                contentDescription = "Circular outlined button res LG",
                modifier = Modifier
                    .size(size_icon_sm),
                tint = tintColor,
            )
        }
    )
}

@Composable
fun CmCircularOutlinedCustomMD(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    onClick: () -> Unit,
    borderColor: Color = StyleDictionaryColor.color_neutral_doscientos,
    content: @Composable () -> Unit
) {
    // Same diameter and border as CmCircularOutlinedButtonMD, but content is passed through
    // unchanged, so its size, tint and content description are up to the caller.
    CmCircularButton(
        modifier = modifier,
        isEnabled = isEnabled,
        onClick = onClick,
        size = size_button_md,
        borderWidth = StyleDictionaryBorders.icon_thin_width,
        borderColor = borderColor,
        content = content
    )
}
