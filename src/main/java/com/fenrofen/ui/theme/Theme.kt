/*
 * Wraps content in MaterialTheme, picking either a dark or a light color palette and sharing the
 * typography and shapes defined in the other theme files. By default the choice follows the system
 * dark-mode setting, read each time the composable runs.
 */
package com.fenrofen.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import com.fenrofen.ui.designtokens.StyleDictionaryColor

private val DarkColorPalette = darkColors(
    primary = Purple200,
    primaryVariant = Purple700,
    secondary = Teal200,
    surface =
    StyleDictionaryColor.color_neutral_mil
)

/**
 * Unlike the dark palette, the light one also sets onSurface, so content on surfaces uses a
 * design-token color.
 */
private val LightColorPalette = lightColors(
    primary = Purple500,
    primaryVariant = Purple700,
    secondary = Teal200,
    surface =
    StyleDictionaryColor.color_neutral_mil,
    onSurface = StyleDictionaryColor.color_neutral_cero
)

@Composable
fun CmsTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable() () -> Unit
) {
    val colors = if (darkTheme) {
        DarkColorPalette
    } else {
        LightColorPalette
    }

    MaterialTheme(
        colors = colors,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}
