package com.fenrofen.ui.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.size_button_lg
import com.fenrofen.ui.designtokens.size_button_md
import com.fenrofen.ui.designtokens.size_icon_md
import com.fenrofen.ui.designtokens.size_icon_sm

// Circular button composables that wrap an icon, given either as a drawable resource or as an
// image vector, in the shared circular button.
@Composable
fun CmCircularButtonLG(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    onClick: () -> Unit = {},
    @DrawableRes resource: Int,
    tintColor: Color = StyleDictionaryColor.color_neutral_cero
) {
    // The background is always the brand primary color; callers can change only the icon tint. The
    // icon uses the small icon size inside the large button size.
    CmCircularButton(
        modifier = modifier,
        isEnabled = isEnabled,
        onClick = onClick,
        color = StyleDictionaryColor.color_brand_primary_medium,
        size = size_button_lg,
        content = {
            Icon(
                painter = painterResource(id = resource),
                contentDescription = "Circular button res LG",
                modifier = Modifier
                    .size(size_icon_sm),
                tint = tintColor,
            )
        }
    )
}

/**
 * This overload is chosen by passing an ImageVector instead of a drawable resource. Its background
 * is always the brand primary color.
 */
@Composable
fun CmCircularButtonMD(
    modifier: Modifier = Modifier,
    alignment: Alignment? = Alignment.Center,
    isEnabled: Boolean = true,
    onClick: () -> Unit = {},
    imageVector: ImageVector,
    tintColor: Color = StyleDictionaryColor.color_neutral_cero,
) {
    CmCircularButton(
        modifier = modifier,
        isEnabled = isEnabled,
        alignment = alignment,
        onClick = onClick,
        color = StyleDictionaryColor.color_brand_primary_medium,
        size = size_button_md,
        content = {
            Icon(
                imageVector = imageVector,
                contentDescription = "Circular button vector LG",
                modifier = Modifier
                    .size(size_icon_md),
                tint = tintColor
            )
        }
    )
}

/**
 * The alignment is nullable and is passed on unchanged, so a null value reaches CmCircularButton
 * as is.
 */
@Composable
fun CmCircularButtonMD(
    modifier: Modifier = Modifier,
    alignment: Alignment? = Alignment.Center,
    isEnabled: Boolean = true,
    onClick: () -> Unit = {},
    @DrawableRes resource: Int,
    tintColor: Color = StyleDictionaryColor.color_neutral_cero,
    bgColor: Color = Color.Transparent,
) {
    // Unlike the vector overload, the background comes from bgColor and defaults to transparent,
    // so only the icon shows unless a color is passed.
    CmCircularButton(
        modifier = modifier,
        isEnabled = isEnabled,
        alignment = alignment,
        onClick = onClick,
        color = bgColor,
        size = size_button_md,
        content = {
            Icon(
                painter = painterResource(id = resource),
                contentDescription = "Circular button MD",
                modifier = modifier
                    .size(size_icon_md),
                tint = tintColor
            )
        },
    )
}
