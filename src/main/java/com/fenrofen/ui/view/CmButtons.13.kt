package com.fenrofen.ui.view

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.fenrofen.ui.designtokens.StyleDictionaryBorders
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.ui.designtokens.size_button_lg
import com.fenrofen.ui.designtokens.size_button_md

// The label is part of the public signature but only the given content is drawn.
@Composable
fun CmPrimaryButtonLG(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    buttonLabel: String,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Size is passed as null here, while the other large primary variants pass size_button_lg, so
    // the drawn size depends on how CmContentButton handles a null size.
    CmContentButton(
        modifier = modifier,
        content = content,
        isEnabled = isEnabled,
        colorBrand = StyleDictionaryColor.color_brand_primary_medium,
        colorNeutral = StyleDictionaryColor.color_neutral_cero,
        size = null,
        radius = StyleDictionaryCorners.button_lg,
        onClick = onClick,
    )
}

@Composable
fun CmPrimaryIconTextButtonLG(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    buttonLabel: String,
    onClick: () -> Unit,
    @DrawableRes
    iconRes: Int,
) {
    CmIconTextButton(
        modifier = modifier,
        buttonLabel = buttonLabel,
        isEnabled = isEnabled,
        colorBrand = StyleDictionaryColor.color_brand_primary_medium,
        colorNeutral = StyleDictionaryColor.color_neutral_cero,
        size = size_button_lg,
        radius = StyleDictionaryCorners.button_lg,
        onClick = onClick,
        iconRes = iconRes,
    )
}

/**
 * This has no size suffix but uses the same large size and corner tokens as the LG variants.
 */
@Composable
fun CmPrimaryButton(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    CmButton(
        modifier = modifier,
        content = content,
        isEnabled = isEnabled,
        colorBrand = StyleDictionaryColor.color_brand_primary_medium,
        colorNeutral = StyleDictionaryColor.color_neutral_cero,
        size = size_button_lg,
        radius = StyleDictionaryCorners.button_lg,
        onClick = onClick,
    )
}

/**
 * This uses the same primary colors, size and corners as the other LG variants, but draws through
 * CmAlertButton.
 */
@Composable
fun CmPrimaryAlertButtonLG(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    buttonLabel: String,
    onClick: () -> Unit,
) {
    CmAlertButton(
        modifier = modifier,
        buttonLabel = buttonLabel,
        isEnabled = isEnabled,
        colorBrand = StyleDictionaryColor.color_brand_primary_medium,
        colorNeutral = StyleDictionaryColor.color_neutral_cero,
        size = size_button_lg,
        radius = StyleDictionaryCorners.button_lg,
        onClick = onClick,
    )
}

@Composable
fun CmOutlinedDarkButtonSM(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    buttonLabel: String,
    onClick: () -> Unit,
    icon: Int = 0,
) {
    // The default icon of 0 is not a valid Android resource id. Despite the SM suffix, this uses
    // the medium button size and the large corner radius.
    CmOutlinedButtonSM(
        modifier = modifier,
        isEnabled = isEnabled,
        colorBrand = StyleDictionaryColor.color_neutral_cero,
        borderWidth = StyleDictionaryBorders.icon_thin_width,
        borderColor = StyleDictionaryBorders.icon_thin_color,
        buttonLabel = buttonLabel,
        size = size_button_md,
        radius = StyleDictionaryCorners.button_lg,
        icon = icon,
        onClick = onClick,
    )
}
