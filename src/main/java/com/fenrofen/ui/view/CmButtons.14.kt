package com.fenrofen.ui.view

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.ui.designtokens.size_button_lg

// Medium and large button wrappers that delegate to the shared button builders.
@Composable
fun CmSelectedButtonMD(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    idResource: Int,
    buttonLabel: String,
    onClick: () -> Unit
) {
    // Uses the same colours and corners as CmWhiteButtonMD and adds only the idResource drawable,
    // so style changes should be made in both.
    CmButtonDrawable(
        modifier,
        idResource,
        {
            TextMD(
                Modifier.padding(2.dp),
                buttonLabel
            )
        },
        enabled = isEnabled,
        initialColor = StyleDictionaryColor.color_neutral_cincuenta,
        finalColor = StyleDictionaryColor.color_neutral_novecientos,
        corners = StyleDictionaryCorners.button_md,
        onClick = onClick
    )
}

@Composable
fun CmWhiteButtonMD(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    buttonLabel: String,
    onClick: () -> Unit
) {
    // No length is passed, so the height is whatever CmButton uses by default.
    CmButton(
        modifier,
        {
            TextMD(
                Modifier.padding(2.dp),
                buttonLabel
            )
        },
        enabled = isEnabled,
        initialColor = StyleDictionaryColor.color_neutral_cincuenta,
        finalColor = StyleDictionaryColor.color_neutral_novecientos,
        corners = StyleDictionaryCorners.button_md,
        onClick = onClick
    )
}

/**
 * wrapContentHeight comes before modifier, so a positional first argument sets the height flag,
 * unlike the MD buttons where modifier comes first.
 */
@Composable
fun CmPrimaryButtonLG(
    wrapContentHeight: Boolean = false,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    buttonLabel: String,
    onClick: () -> Unit
) {
    CmButton(
        modifier,
        {
            // Unlike the MD labels, this text gets no extra padding.
            TextLG(textValue = buttonLabel)
        },
        enabled = isEnabled,
        initialColor = StyleDictionaryColor.color_brand_primary_medium,
        finalColor = StyleDictionaryColor.color_neutral_cero,
        // No fixed height when the button should wrap its content
        length = if (wrapContentHeight) null else size_button_lg,
        corners = StyleDictionaryCorners.button_lg,
        onClick = onClick
    )
}
