package com.fenrofen.ui.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.mobile_text_bold_md
import com.fenrofen.ui.designtokens.size_button_md
import com.fenrofen.ui.designtokens.size_icon_lg
import com.fenrofen.ui.designtokens.size_icon_md
import com.fenrofen.ui.designtokens.size_icon_sm

/**
 * Takes no click handler, unlike the SM variants, so it only displays the drawable.
 */
@Composable
fun CmCircularButtonMD(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.Center,
    @DrawableRes resource: Int,
    tintColor: Color = StyleDictionaryColor.color_neutral_cero,
) {
    // The zero-width transparent border and transparent background draw nothing, so only the icon
    // shows; the clip trims it to the circle of size_button_md.
    Box(
        modifier = modifier
            .border(
                0.dp,
                Color.Transparent,
                CircleShape,
            )
            .clip(CircleShape)
            .background(Color.Transparent)
            .size(size_button_md),
        contentAlignment = contentAlignment,
    ) {
        // Screen readers announce this same fixed label whatever drawable is passed.
        Icon(
            painter = painterResource(resource),
            contentDescription = "Circular button MD",
            modifier = Modifier
                .size(size_icon_md),
            tint = tintColor,
        )
    }
}

@Composable
fun CmCircularButtonSM(
    modifier: Modifier = Modifier,
    text: String,
    contentAlignment: Alignment = Alignment.Center,
    isEnabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    // The size here is a fixed 32.dp, while the vector overload uses size_icon_lg.
    CmCircularButton(
        modifier = modifier,
        contentAlignment = contentAlignment,
        isEnabled = isEnabled,
        onClick = onClick,
        size = 32.dp,
        backgroundColor = StyleDictionaryColor.color_neutral_cincuenta,
    ) {
        Text(
            text = text,
            color = StyleDictionaryColor.color_neutral_mil,
            style = mobile_text_bold_md,
        )
    }
}

/**
 * Only the required imageVector, rather than text, tells this overload apart from the text one.
 */
@Composable
fun CmCircularButtonSM(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.Center,
    isEnabled: Boolean = true,
    onClick: () -> Unit = {},
    imageVector: ImageVector,
    tintColor: Color = StyleDictionaryColor.color_neutral_cero,
) {
    CmCircularButton(
        modifier = modifier,
        contentAlignment = contentAlignment,
        isEnabled = isEnabled,
        onClick = onClick,
        size = size_icon_lg,
        backgroundColor = StyleDictionaryColor.color_brand_primary_medium,
    ) {
        // The icon is drawn at size_icon_sm inside the size_icon_lg button, with one fixed label
        // for every image.
        Icon(
            imageVector = imageVector,
            contentDescription = "Circular button vector LG",
            modifier = Modifier.size(size_icon_sm),
            tint = tintColor,
        )
    }
}
