package com.fenrofen.ui.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource

import com.fenrofen.ui.designtokens.StyleDictionaryBorders
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.size_button_lg
import com.fenrofen.ui.designtokens.size_icon_lg
import com.fenrofen.ui.designtokens.size_icon_sm

/**
 * Botón circular con borde de color personalizable
 * @param modifier Modificador opcional
 * @param isEnabled Si el botón está habilitado
 * @param onClick Acción a ejecutar al hacer clic
 * @param borderColor Color del borde
 * @param content Contenido del botón (generalmente una imagen o ícono)
 */
@Composable
fun CmCircularOutlinedCustomSM(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    onClick: () -> Unit,
    borderColor: Color = StyleDictionaryColor.color_neutral_doscientos,
    content: @Composable () -> Unit
) {
    // The whole button takes the icon-lg size token rather than a button token, so it renders
    // smaller than the LG variants. The content is passed through unsized, so the caller must make
    // it fit.
    CmCircularButton(
        modifier = modifier,
        enabled = isEnabled,
        onClick = onClick,
        size = size_icon_lg,
        borderWidth = StyleDictionaryBorders.icon_thin_width,
        borderColor = borderColor,
        content = content
    )
}

/**
 * Botón circular lg con borde de color personalizable
 * Componente genérico y reutilizable al pasar un Image como parametro
 * @param isEnabled Si el botón está habilitado
 * @param onClick Acción a ejecutar al hacer clic
 * @param imageVector Imagen a mostrar en el botón
 * @param tintColor Color del ícono
 */
@Composable
fun CmCircularOutlinedDarkButtonLG(
    isEnabled: Boolean,
    onClick: () -> Unit,
    imageVector: ImageVector,
    tintColor: Color = StyleDictionaryColor.color_neutral_cero
) {
    // This overload takes no modifier, so callers cannot change its layout. The border color is
    // always the thin-icon border token, and tintColor only affects the icon. The icon uses the
    // small icon size inside the large button size, leaving a margin around it.
    CmCircularButton(
        enabled = isEnabled,
        onClick = onClick,
        size = size_button_lg,
        borderWidth = StyleDictionaryBorders.icon_thin_width,
        borderColor = StyleDictionaryBorders.icon_thin_color,
        content = {
            Icon(
                modifier = Modifier.size(size_icon_sm),
                imageVector = imageVector,
                contentDescription = "Circular outlined button dark vector LG",
                tint = tintColor
            )
        }
    )
}

/**
 * Botón circular lg con borde de color personalizable
 * Componente genérico y reutilizable al pasar un Image como parametro
 * @param modifier Modificador opcional
 * @param isEnabled Si el botón está habilitado
 * @param onClick Acción a ejecutar al hacer clic
 * @param resource Imagen a mostrar en el botón
 * @param tintColor Color del ícono
 */
@Composable
fun CmCircularOutlinedDarkButtonLG(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    onClick: () -> Unit,
    @DrawableRes resource: Int,
    tintColor: Color = StyleDictionaryColor.color_neutral_cero
) {
    // The resource must be a drawable that painterResource can load. Every use announces the same
    // fixed contentDescription to accessibility services.
    CmCircularButton(
        modifier = modifier,
        enabled = isEnabled,
        onClick = onClick,
        size = size_button_lg,
        borderWidth = StyleDictionaryBorders.icon_thin_width,
        borderColor = StyleDictionaryBorders.icon_thin_color,
        content = {
            Icon(
                modifier = Modifier.size(size_icon_sm),
                painter = painterResource(resource),
                contentDescription = "Circular outlined button dark res LG",
                tint = tintColor
            )
        }
    )
}
