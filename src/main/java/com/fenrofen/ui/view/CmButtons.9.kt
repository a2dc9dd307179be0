package com.fenrofen.ui.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.StyleDictionaryCorners

// The shared content button and the dark button variants that are built on top of CmButton.
@Composable
private fun CmContentButton(
    modifier: Modifier = Modifier,
    textContent: @Composable () -> Unit,
    isEnabled: Boolean = true,
    backGroundColor: Color,
    contentColor: Color,
    buttonSize: Dp? = null,
    radius: RoundedCornerShape,
    onClick: () -> Unit,
) {
    // Button's own enabled flag is left at its default, so a disabled button keeps its enabled
    // colours and press ripple; only this onClick wrapper drops the tap when isEnabled is false.
    Button(
        modifier = modifier,
        onClick = { if (isEnabled) onClick.invoke() },
        colors = ButtonDefaults.buttonColors(backgroundColor = backGroundColor, contentColor = contentColor),
        shape = radius,
        content = {
            textContent.invoke()
        }
    )
}

@Composable
fun CmDarkButtonMD(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    buttonLabel: String,
    border: BorderStroke? = null,
    bgColor: Color = StyleDictionaryColor.color_neutral_novecientos,
    onClick: () -> Unit,
) {
    // contentColor stays color_neutral_cero for every bgColor passed in, so a custom bgColor has
    // to suit that fixed content colour.
    CmButton(modifier = modifier,
        textContent = {
            TextMD(
                modifier = Modifier.padding(2.dp),
                text = buttonLabel
            )
        },
        isEnabled = isEnabled, backGroundColor = bgColor,
        contentColor = StyleDictionaryColor.color_neutral_cero,
        radius = StyleDictionaryCorners.button_md,
        border = border,
        onClick = onClick)
}

@Composable
fun CmDarkButtonSM(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    buttonLabel: String,
    onClick: () -> Unit,
) {
    // Unlike the MD variant, the background and border cannot be overridden here; the colours are
    // fixed.
    CmButton(modifier = modifier,
        textContent = { TextSM(text = buttonLabel) },
        isEnabled = isEnabled,
        backGroundColor = StyleDictionaryColor.color_neutral_novecientos,
        contentColor = StyleDictionaryColor.color_neutral_cero,
        radius = StyleDictionaryCorners.button_lg,
        onClick = onClick)
}
