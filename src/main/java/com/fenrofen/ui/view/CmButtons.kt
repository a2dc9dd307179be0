/*
 * Builds the design system's button set in Jetpack Compose. The public functions pick colors,
 * corner radii, borders and sizes from the StyleDictionary tokens and pass them to a few private
 * builders, which draw a Material Button, a Material OutlinedButton or a clipped circular Box. The
 * disabled state is handled in different ways. The Material builders stay enabled and either drop
 * the click in a local lambda or hand the flag to withClickCooldown. The circular builder passes
 * the flag to clickable, so a disabled circle takes no click at all. A few circular medium
 * overloads are plain Boxes with no click handling, and the only state kept anywhere is the
 * remembered click lambdas.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.fenrofen.ui.designtokens.StyleDictionaryBorders
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.size_button_lg
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.ui.res.painterResource
import com.fenrofen.utils.withClickCooldown
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import com.fenrofen.ui.designtokens.size_icon_sm
import com.fenrofen.ui.designtokens.size_button_md
import com.fenrofen.ui.designtokens.size_icon_md
import androidx.compose.material.Text
import com.fenrofen.ui.designtokens.mobile_text_bold_md
import com.fenrofen.ui.designtokens.size_icon_lg
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.remember

/**
 * Enabled opacity used only by CmAlertButton and CmAlertOutlinedButton. The other builders in this
 * file write 1f and 0.5f inline, so changing this constant leaves them unchanged.
 */
private const val defaultAlphaOpacity = 1.0f
/**
 * Disabled opacity for the two alert builders. The button still receives touches; only its look
 * changes and the click is dropped.
 */
private const val disabledAlphaOpacity = 0.5f

// Base Alert Button (Text Only)
@Composable
private fun CmAlertButton(
    modifier: Modifier = Modifier,
    buttonLabel: String,
    isEnabled: Boolean = true,
    backGroundColor: Color,
    contentColor: Color,
    buttonSize: Dp,
    radius: RoundedCornerShape,
    onClick: () -> Unit
) {

    // The Material Button below is never given enabled = false, so these colors always apply. The
    // disabled colors from ButtonDefaults are never used, and a disabled button is shown only by
    // the alpha.
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = backGroundColor,
        contentColor = contentColor
    )

    // Picks full or half opacity. The alpha modifier dims the background, label and ripple
    // together.
    val alphaValue = if (isEnabled) defaultAlphaOpacity else disabledAlphaOpacity

    // The caller's modifier comes first, so its constraints wrap these. The width follows the
    // label and the height is fixed to buttonSize.
    val buttonModifier = modifier
        .wrapContentWidth()
        .height(buttonSize)
        .alpha(alphaValue)

    // Only the resting elevation is set to zero; pressed and hovered elevations keep the
    // ButtonDefaults values. The click is checked inside the lambda instead of through Button's
    // enabled flag, so a disabled button still shows a ripple but never calls onClick.
    Button(
        onClick = { if (isEnabled) onClick() },
        modifier = buttonModifier,
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
        shape = radius,
        colors = colors
    ) {
        // margin_xxs is added on both sides, on top of the content padding Material Button already
        // applies.
        TextLG(modifier = Modifier.padding(start = margin_xxs, end = margin_xxs), text = buttonLabel)
    }
}

//BASE ALERT OUTLINED BUTTON
@Composable
private fun CmAlertOutlinedButton(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    contentColor: Color,
    borderSize: Dp,
    borderColor: Color,
    buttonLabel: String,
    buttonSize: Dp,
    radius: RoundedCornerShape,
    onClick: () -> Unit
) {

    // A transparent background leaves only the border and the label visible.
    val colors = ButtonDefaults.outlinedButtonColors(
        backgroundColor = Color.Transparent,
        contentColor = contentColor
    )

    // Same opacity rule as the filled alert builder.
    val alphaValue = if (isEnabled) defaultAlphaOpacity else disabledAlphaOpacity

    // OutlinedButton draws this stroke along the given rounded shape.
    val border = BorderStroke(borderSize, borderColor)

    val buttonModifier = modifier
        .wrapContentWidth()
        .height(buttonSize)
        .alpha(alphaValue)

    // As with the filled alert builder, Material sees an always-enabled button, and the lambda
    // skips onClick while isEnabled is false.
    OutlinedButton(
        onClick = { if (isEnabled) onClick() },
        modifier = buttonModifier,
        shape = radius,
        border = border,
        colors = colors
    ) {
        TextLG(modifier = Modifier.padding(start = margin_xxs, end = margin_xxs), text = buttonLabel)
    }
}

/**
 * Outline Button (modal size L)
 */
@Composable
fun CmAlertOutlinedButtonLG(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    buttonLabel: String,
    onClick: () -> Unit
) {

    // Short local alias for the color token object, used for the two color lookups below.
    val color = StyleDictionaryColor

    // Fixes the large modal look: content color cero, a thin border in ochocientos, the lg height
    // and the lg corner radius. Only the label, the enabled flag and the click come from the
    // caller.
    CmAlertOutlinedButton(
        modifier = modifier,
        isEnabled = isEnabled,
        contentColor = color.color_neutral_cero,
        borderSize = StyleDictionaryBorders.icon_thin_width,
        borderColor = color.color_neutral_ochocientos,
        buttonSize = size_button_lg,
        buttonLabel = buttonLabel,
        radius = StyleDictionaryCorners.button_lg,
        onClick = onClick
    )
}

// Two composable button builders: a text button and a text button
// with a leading drawable icon. Both apply the enabled alpha and the optional
// fixed size, and wrap the click in a cooldown.

@Composable
private fun CmButton(
    modifier: Modifier = Modifier,
    textContent: @Composable () -> Unit,
    isEnabled: Boolean = true,
    backGroundColor: Color,
    contentColor: Color,
    buttonSize: Dp? = null,
    border : BorderStroke? = null,
    radius:RoundedCornerShape,
    onClick: () -> Unit,
) {
    // The Button below keeps Material's default enabled value, so these colors apply even when
    // isEnabled is false, and only the alpha shows the state.
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = backGroundColor,  // sets the background color
        contentColor = contentColor, // sets the content color,
    )
    // Declared before the branch and assigned once from the if expression below.
    var newModifier:androidx.compose.ui.Modifier
    // Inline opacity values; the file-level constants are not used here.
    val alpha = if (isEnabled) 1f else 0.5f

    // With a fixed buttonSize, size sets both width and height to that value, but only within the
    // constraints the caller's modifier already imposes. For example, a caller's fillMaxWidth in a
    // 360dp parent keeps the width at 360dp, and only the height becomes buttonSize.
    newModifier = if (buttonSize!=null){
        modifier
            .alpha(alpha)
            .size(buttonSize)
    }else{
        // Without buttonSize, the width wraps the content and the height comes from the content
        // and Material Button's own minimum size.
        modifier
            .wrapContentWidth()
            .alpha(alpha)
    }

    // The enabled flag is handed to withClickCooldown instead of being checked here, so every
    // CmButton variant gets its click behaviour from that helper. A null border draws no stroke.
    Button(
        onClick = onClick.withClickCooldown(
            isEnabled = isEnabled
        ),
        modifier = newModifier,
        shape = radius,
        border = border,
        colors = colors,
    ) {
         textContent()
    }
}

/**
 * Same sizing, opacity and cooldown click as CmButton, but it places a drawable icon before the
 * text and takes no border.
 */
@Composable
private fun CmButtonDrawable(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    textContent: @Composable () -> Unit,
    isEnabled: Boolean = true,
    backGroundColor: Color,
    contentColor: Color,
    buttonSize: Dp? = null,
    radius:RoundedCornerShape,
    onClick: () -> Unit,
) {
    // The same colors are applied whether or not the button is enabled; only the alpha differs.
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = backGroundColor,  // sets the background color
        contentColor = contentColor, // sets the content color,
    )
    var newModifier:androidx.compose.ui.Modifier
    val alpha = if (isEnabled) 1f else 0.5f

    newModifier = if (buttonSize!=null){
        modifier
            .alpha(alpha)
            .size(buttonSize)
    }else{
        modifier
            .wrapContentWidth()
            .alpha(alpha)
    }

    // Button content is laid out in a row, so the icon and the text sit side by side in that
    // order.
    Button(
        onClick = onClick.withClickCooldown(
            isEnabled = isEnabled
        ),
        modifier = newModifier,
        shape = radius,
        colors = colors,
    ) {
        // The icon box is 24dp, and the 8dp end padding is taken from inside it, so the drawable
        // gets a 16dp by 24dp area and the padding forms the gap before the text.
        // Color.Unspecified leaves the drawable in its own colors instead of tinting it with
        // contentColor.
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = "drawable icons",
            modifier = Modifier
                .size(24.dp)
                .padding(end = 8.dp),
            tint = Color.Unspecified
        )
        // The caller's text content follows the icon in the same row.
        textContent()
    }
}

// Base circular button: draws a bordered, clipped, tinted circle around arbitrary content.
// A disabled button is drawn at half opacity and ignores clicks.
@Composable
private fun CmCircularButton(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.Center,
    isEnabled: Boolean,
    onClick: () -> Unit,
    buttonSize: Dp,
    borderSize: Dp = 0.dp,
    borderColor: Color = Color.Transparent,
    bgColor: Color = Color.Transparent,
    content: @Composable () -> Unit,
){
    // Inline opacity values, independent of the file-level constants.
    val alphaValue = if (isEnabled) {
        1f
    } else {
        0.5f
    }

    // Order matters here. The border is drawn outside the alpha layer, so it stays at full opacity
    // when the button is disabled while the fill and content are halved. Clip comes before
    // background and clickable, so the fill and the ripple stay inside the circle.
    // clickable(enabled = isEnabled) removes the click and ripple entirely when the button is
    // disabled, unlike the Material builders.
    Box(
        modifier = modifier
            .border(borderSize, borderColor, CircleShape)
            .clip(CircleShape)
            .alpha(alphaValue)
            .background(bgColor)
            .size(buttonSize)
            .clickable (
                enabled = isEnabled,
                onClick = onClick
            ),
        contentAlignment = contentAlignment,
    ) {
        // Content is placed using contentAlignment, which is Center unless the caller passes
        // another value.
        content()
    }
}

// Large circular button showing a vector icon on the primary brand color.
@Composable
fun CmCircularButtonLG(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.Center,
    isEnabled: Boolean = true,
    onClick: () -> Unit = {},
    imageVector: ImageVector,
    tintColor: Color = StyleDictionaryColor.color_neutral_cero
){
    // The fill is fixed to the primary brand color; only the icon tint can be changed.
    val bgColor: Color = StyleDictionaryColor.color_brand_primary_medium
    // A size_icon_sm glyph in a size_button_lg circle, with no border, because borderSize defaults
    // to 0.dp in a transparent color.
    CmCircularButton(
        modifier = modifier,
        contentAlignment = contentAlignment,
        isEnabled = isEnabled,
        onClick = onClick,
        buttonSize = size_button_lg,
        bgColor = bgColor,
        content = {
            Icon(
                imageVector = imageVector,
                contentDescription = "Circular button vector LG",
                modifier = Modifier.size(size_icon_sm),
                tint = tintColor,
            )
        }
    )
}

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
    // This overload takes no alignment, so CmCircularButton's Center default applies. It shares
    // the brand fill and sizes of the vector overload and differs only in loading a drawable
    // resource through painterResource.
    CmCircularButton(
        modifier = modifier,
        isEnabled = isEnabled,
        onClick = onClick,
        bgColor = StyleDictionaryColor.color_brand_primary_medium,
        buttonSize = size_button_lg,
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
 * Medium circle with a vector icon on the brand fill, using size_button_md for the circle and
 * size_icon_md for the glyph.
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
    // The elvis operator turns a null alignment into Center before delegating, so callers may pass
    // null.
    CmCircularButton(
        modifier = modifier,
        isEnabled = isEnabled,
        contentAlignment = alignment ?: Alignment.Center,
        onClick = onClick,
        bgColor = StyleDictionaryColor.color_brand_primary_medium,
        buttonSize = size_button_md,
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
 * The alignment is nullable; a null value gives CmCircularButton its centred default.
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
    // Unlike the medium vector overload, the fill comes from bgColor and is transparent by
    // default, so only the icon shows unless a color is passed.
    CmCircularButton(
        modifier = modifier,
        isEnabled = isEnabled,
        contentAlignment = alignment ?: Alignment.Center,
        onClick = onClick,
        bgColor = bgColor,
        buttonSize = size_button_md,
        content = {
            Icon(
                painter = painterResource(id = resource),
                contentDescription = "Circular button MD",
                modifier = Modifier
                    .size(size_icon_md),
                tint = tintColor
            )
        },
    )
}

/**
 * A plain Box with no onClick, enabled flag or alpha, so it only displays an icon in a medium
 * circle. It differs from the other resource medium overload by having no isEnabled and onClick
 * parameters.
 */
@Composable
fun CmCircularButtonMD(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.Center,
    @DrawableRes resource: Int,
    tintColor: Color = StyleDictionaryColor.color_neutral_cero,
) {
    // With a 0.dp transparent border and a transparent background only the icon is visible, while
    // the Box keeps the size_button_md footprint of the clickable medium buttons.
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
        Icon(
            painter = painterResource(resource),
            contentDescription = "Circular button MD",
            modifier = Modifier
                .size(size_icon_md),
            tint = tintColor,
        )
    }
}

/**
 * Small text circle with a fixed 32.dp diameter instead of a size token, a neutral cincuenta fill
 * and a bold medium label in color mil. Text wider than the circle is cut by the CircleShape clip.
 */
@Composable
fun CmCircularButtonSM(
    modifier: Modifier = Modifier,
    text: String,
    contentAlignment: Alignment = Alignment.Center,
    isEnabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    // The trailing lambda below is passed as the content of CmCircularButton.
    CmCircularButton(
        modifier = modifier,
        contentAlignment = contentAlignment,
        isEnabled = isEnabled,
        onClick = onClick,
        buttonSize = 32.dp,
        bgColor = StyleDictionaryColor.color_neutral_cincuenta,
    ) {
        // The text color and style are fixed; only the string, alignment, enabled flag and click
        // come from the caller.
        Text(
            text = text,
            color = StyleDictionaryColor.color_neutral_mil,
            style = mobile_text_bold_md,
        )
    }
}

/**
 * The size_icon_lg token sets the circle diameter and size_icon_sm sets the glyph, so this small
 * button is sized from icon tokens rather than button tokens.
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
        buttonSize = size_icon_lg,
        bgColor = StyleDictionaryColor.color_brand_primary_medium,
    ) {
        Icon(
            imageVector = imageVector,
            contentDescription = "Circular button vector LG",
            modifier = Modifier.size(size_icon_sm),
            tint = tintColor,
        )
    }
}

/**
 * No fill, because bgColor keeps CmCircularButton's transparent default, plus a thin doscientos
 * border. The default tint is mil, unlike the filled circles, which default to cero.
 */
@Composable
fun CmCircularOutlinedButtonLG(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    onClick: () -> Unit,
    @DrawableRes resource: Int,
    tintColor: Color = StyleDictionaryColor.color_neutral_mil,
) {
    // isEnabled and onClick have no defaults here, so every caller must state both.
    CmCircularButton(
        modifier = modifier,
        isEnabled = isEnabled,
        onClick = onClick,
        buttonSize = size_button_lg,
        borderSize = StyleDictionaryBorders.icon_thin_width,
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
 * Same look as the resource outlined large overload, but it draws an ImageVector and has no
 * modifier parameter, so its size and position cannot be changed through a modifier.
 */
@Composable
fun CmCircularOutlinedButtonLG(
    isEnabled: Boolean,
    onClick: () -> Unit,
    imageVector: ImageVector,
    tintColor: Color = StyleDictionaryColor.color_neutral_mil,
) {
    CmCircularButton(
        isEnabled = isEnabled,
        onClick = onClick,
        buttonSize = size_button_lg,
        borderSize = StyleDictionaryBorders.icon_thin_width,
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
 * A non-clickable outlined medium circle: there is no onClick, no enabled flag and no alpha, so it
 * only displays an icon inside a border.
 */
@Composable
fun CmCircularOutlinedButtonMD(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.Center,
    @DrawableRes resource: Int,
    tintColor: Color = StyleDictionaryColor.color_neutral_cero,
    borderColor: Color = StyleDictionaryColor.color_neutral_doscientos,
    backgroundColor: Color = Color.Transparent,
) {
    // The thin border is drawn along the circle. Chaining size through then(Modifier.size(...))
    // gives the same result as calling size directly.
    Box(
        modifier = modifier
            .border(
                width = StyleDictionaryBorders.icon_thin_width,
                color = borderColor,
                shape = CircleShape,
            )
            .clip(shape = CircleShape)
            .background(color = backgroundColor)
            .then(
                Modifier.size(size = size_button_md),
            ),
        contentAlignment = contentAlignment,
    ) {
        // size_icon_md glyph centred by default inside the size_button_md circle.
        Icon(
            painter = painterResource(id = resource),
            contentDescription = "Circular outlined button res LG",
            modifier = Modifier.size(size = size_icon_md),
            tint = tintColor,
        )
    }
}

//region Circular Outlined Buttons
@Composable
fun CmCircularOutlinedButtonMD(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    onClick: () -> Unit,
    @DrawableRes resource: Int,
    tintColor: Color = StyleDictionaryColor.color_neutral_cero,
    borderColor: Color = StyleDictionaryColor.color_neutral_doscientos,
    backgroundColor: Color = Color.Transparent,
) {
    // Clickable counterpart of the outlined medium Box above. borderColor and backgroundColor are
    // passed straight to CmCircularButton, so the same colors apply in both states and only the
    // alpha differs.
    CmCircularButton(
        modifier = modifier,
        isEnabled = isEnabled,
        onClick = onClick,
        buttonSize = size_button_md,
        borderSize = StyleDictionaryBorders.icon_thin_width,
        borderColor = borderColor,
        bgColor = backgroundColor,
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
 * Small outlined circle whose diameter is the size_icon_lg token, with a size_icon_sm glyph and a
 * default mil tint.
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
    CmCircularButton(
        modifier = modifier,
        isEnabled = isEnabled,
        onClick = onClick,
        buttonSize = size_icon_lg,
        borderSize = StyleDictionaryBorders.icon_thin_width,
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

/**
 * Outlined medium circle with caller-supplied content. The content is centred by
 * CmCircularButton's default alignment and clipped to the circle.
 */
@Composable
fun CmCircularOutlinedCustomMD(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    onClick: () -> Unit,
    borderColor: Color = StyleDictionaryColor.color_neutral_doscientos,
    content: @Composable () -> Unit
) {
    // No bgColor is passed, so the inside stays transparent and only the border and content are
    // drawn.
    CmCircularButton(
        modifier = modifier,
        isEnabled = isEnabled,
        onClick = onClick,
        buttonSize = size_button_md,
        borderSize = StyleDictionaryBorders.icon_thin_width,
        borderColor = borderColor,
        content = content
    )
}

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
    // Same as the custom medium circle, but the diameter is the size_icon_lg token.
    CmCircularButton(
        modifier = modifier,
        isEnabled = isEnabled,
        onClick = onClick,
        buttonSize = size_icon_lg,
        borderSize = StyleDictionaryBorders.icon_thin_width,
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
    // The border color comes from StyleDictionaryBorders.icon_thin_color instead of a
    // StyleDictionaryColor token. There is no fill and no modifier parameter.
    CmCircularButton(
        isEnabled = isEnabled,
        onClick = onClick,
        buttonSize = size_button_lg,
        borderSize = StyleDictionaryBorders.icon_thin_width,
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
    // Resource twin of the vector dark outlined large button, with the same border token and sizes
    // and an added modifier parameter.
    CmCircularButton(
        modifier = modifier,
        isEnabled = isEnabled,
        onClick = onClick,
        buttonSize = size_button_lg,
        borderSize = StyleDictionaryBorders.icon_thin_width,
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
    // The caller's modifier goes to Button unchanged, with no width, size or alpha added.
    // isEnabled only decides whether onClick runs, and nothing here changes the look for the
    // disabled state.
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

/**
 * No buttonSize is passed, so CmButton takes its wrapContentWidth branch. The fill defaults to
 * novecientos but can be overridden, and an optional border is forwarded.
 */
@Composable
fun CmDarkButtonMD(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    buttonLabel: String,
    border: BorderStroke? = null,
    bgColor: Color = StyleDictionaryColor.color_neutral_novecientos,
    onClick: () -> Unit,
) {
    // TextMD gets 2.dp padding on every side inside the Material content padding.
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

/**
 * Small dark button that pairs small text with the lg corner radius. It has no border or fill
 * override, and its width wraps the label.
 */
@Composable
fun CmDarkButtonSM(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    buttonLabel: String,
    onClick: () -> Unit,
) {
    CmButton(modifier = modifier,
        textContent = { TextSM(text = buttonLabel) },
        isEnabled = isEnabled,
        backGroundColor = StyleDictionaryColor.color_neutral_novecientos,
        contentColor = StyleDictionaryColor.color_neutral_cero,
        radius = StyleDictionaryCorners.button_lg,
        onClick = onClick)
}

/**
 * Filled button with an icon followed by a large label. The height is fixed to buttonSize and the
 * width wraps the content.
 */
@Composable
private fun CmIconTextButton(
    modifier: Modifier = Modifier,
    buttonLabel: String,
    isEnabled: Boolean = true,
    backGroundColor: Color,
    contentColor: Color,
    buttonSize: Dp,
    radius: RoundedCornerShape,
    onClick: () -> Unit,
    @DrawableRes iconRes: Int,
) {
    // These colors also apply while disabled, because Button is left enabled.
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = backGroundColor,
        contentColor = contentColor,
    )
    // Inline opacity values, independent of the file-level constants.
    val alphaValue = if (isEnabled) 1.0f else 0.5f
    val buttonModifier = modifier
        .wrapContentWidth()
        .height(buttonSize)
        .alpha(alphaValue)
    // Only the resting elevation is zero; the other elevation states keep the ButtonDefaults
    // values.
    val buttonElevation = ButtonDefaults.elevation(defaultElevation = 0.dp)
    // The button stays clickable; a disabled state only dims it and drops the click
    val buttonInteraction = remember(isEnabled, onClick) {
        {
            // remember keyed on isEnabled and onClick keeps the same lambda instance across
            // recompositions until either key changes, and the lambda reads the isEnabled captured
            // when it was built.
            if (isEnabled) onClick()
        }
    }

    // Both the icon tint and the label color come from contentColor, so one color setting recolors
    // both.
    Button(
        modifier = buttonModifier,
        shape = radius,
        colors = buttonColors,
        elevation = buttonElevation,
        onClick = buttonInteraction,
        content = {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = "Circular button",
                modifier = Modifier
                    .size(size_icon_sm),
                tint = contentColor
            )
            TextLG(
                modifier = Modifier.padding(
                    start = margin_xxs,
                    end = margin_xxs
                ),
                text = buttonLabel,
                textColor = contentColor
            )
        }
    )
}

/**
 * Outlined builder whose layout fills the width. An icon value of 0 means no icon.
 */
@Composable
private fun CmOutlinedButton(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    contentColor: Color,
    borderSize: Dp,
    borderColor: Color,
    buttonLabel: String,
    buttonSize: Dp,
    radius: RoundedCornerShape,
    icon: Int = 0,
    onClick: () -> Unit,
) {
    // Transparent background, so only the border, the optional icon and the label show.
    val buttonColors = ButtonDefaults.outlinedButtonColors(
        backgroundColor = Color.Transparent,
        contentColor = contentColor,
    )
    val alphaValue = if (isEnabled) 1.0f else 0.5f
    val buttonBorderStroke = BorderStroke(
        width = borderSize,
        color = borderColor
    )
    // fillMaxWidth fixes the width first, and size can then change only the height. For example,
    // in a 360dp parent the button is 360dp wide and buttonSize high.
    val buttonModifier = modifier
        .fillMaxWidth()
        .size(buttonSize)
        .alpha(alphaValue)
    // The button stays clickable; a disabled state only dims it and drops the click
    val buttonInteraction = remember(isEnabled, onClick) {
        {
            if (isEnabled) onClick()
        }
    }
    // takeIf drops the icon when its id is 0; any other id is loaded with painterResource. Image
    // is drawn without a tint, so the drawable keeps its own colors.
    OutlinedButton(
        modifier = buttonModifier,
        shape = radius,
        border = buttonBorderStroke,
        colors = buttonColors,
        onClick = buttonInteraction,
        content = {
            icon.takeIf { it != 0 }?.let { icon ->

                Image(
                    modifier = Modifier
                        .padding(end = margin_xxs)
                        .size(size_icon_sm),
                    painter = painterResource(icon),
                    contentDescription = "Icon"
                )
            }
            TextLG(
                text = buttonLabel
            )
        }
    )
}

/**
 * Outlined button with full width
 */
@Composable
fun CmOutlinedButtonLG(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    buttonLabel: String,
    onClick: () -> Unit,
    contentColor: Color = StyleDictionaryColor.color_neutral_mil,
    borderColor: Color = StyleDictionaryColor.color_neutral_doscientos,
    borderSize: Dp = StyleDictionaryBorders.icon_thin_width
) {
    // The icon parameter is not exposed, so it keeps its default of 0 and this button is always
    // text only, at lg height and with lg corners.
    CmOutlinedButton(
        modifier = modifier, isEnabled = isEnabled, contentColor = contentColor, borderSize = borderSize,
        borderColor = borderColor, buttonLabel = buttonLabel, buttonSize = size_button_lg, radius = StyleDictionaryCorners.button_lg, onClick = onClick
    )
}

/**
 * Same full-width layout and click handling as CmOutlinedButton, but with a medium label and a
 * plain if check for the icon.
 */
@Composable
private fun CmOutlinedButtonMD(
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
    // Material sees an always-enabled button; the remembered lambda below drops the click while
    // isEnabled is false.
    OutlinedButton(
        // The button stays enabled; the disabled state is shown by alpha and clicks are ignored
        onClick = remember(isEnabled, onClick) {
            {
                if (isEnabled) {
                    onClick()
                }
            }
        }, modifier = modifier
            .fillMaxWidth()
            .size(buttonSize)
            .alpha(if (isEnabled) 1f else 0.5f), shape = radius, border = BorderStroke(borderSize, borderColor),
        colors = ButtonDefaults.outlinedButtonColors(Color.Transparent, contentColor)
    ) {
        // 0 stands for no icon; any other id is drawn untinted before the label.
        if (icon != 0) {
            Image(
                painter = painterResource(id = icon), contentDescription = "Icon",
                modifier = Modifier
                    .padding(end = margin_xxs)
                    .size(size_icon_sm)
            )
        }
        TextMD(text = buttonLabel)
    }
}

/**
 * Named and positional arguments are mixed here. This compiles only because each named argument
 * sits in its own parameter position, so reordering CmOutlinedButton's parameters would break
 * these calls or shift them onto other parameters.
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

/**
 * Medium dark outlined button, built the same way with positional arguments that follow the
 * parameter order of CmOutlinedButtonMD, at md size with md corners.
 */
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
 * Same full-width outlined layout with a small label. Its click lambda is not remembered, so a new
 * one is built on every composition.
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

    // fillMaxWidth followed by size gives the full parent width and a height of buttonSize.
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
        // 0 stands for no icon here as well.
        if (icon != 0) {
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

// The label is part of the public signature but only the given content is drawn.
@Composable
fun CmPrimaryButtonLG(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    buttonLabel: String,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Brand primary fill with lg corners around arbitrary content. Apart from the caller's
    // modifier, no size modifier is applied, so the button sizes to its content.
    CmContentButton(
        modifier = modifier,
        textContent = content,
        isEnabled = isEnabled,
        backGroundColor = StyleDictionaryColor.color_brand_primary_medium,
        contentColor = StyleDictionaryColor.color_neutral_cero,
        buttonSize = null,
        radius = StyleDictionaryCorners.button_lg,
        onClick = onClick,
    )
}

/**
 * Filled icon-and-text button on the brand primary color, at lg height and with lg corners. The
 * width wraps the icon and the label.
 */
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
        backGroundColor = StyleDictionaryColor.color_brand_primary_medium,
        contentColor = StyleDictionaryColor.color_neutral_cero,
        buttonSize = size_button_lg,
        radius = StyleDictionaryCorners.button_lg,
        onClick = onClick,
        iconRes = iconRes,
    )
}

/**
 * A non-null buttonSize makes CmButton apply size, which sets width and height both to
 * size_button_lg unless the caller's modifier already fixes the width, for example with
 * fillMaxWidth.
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
        textContent = content,
        isEnabled = isEnabled,
        backGroundColor = StyleDictionaryColor.color_brand_primary_medium,
        contentColor = StyleDictionaryColor.color_neutral_cero,
        buttonSize = size_button_lg,
        radius = StyleDictionaryCorners.button_lg,
        onClick = onClick,
    )
}

/**
 * Large alert button on the brand fill. It has zero resting elevation and a plain if check on the
 * click, with no cooldown helper.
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
        backGroundColor = StyleDictionaryColor.color_brand_primary_medium,
        contentColor = StyleDictionaryColor.color_neutral_cero,
        buttonSize = size_button_lg,
        radius = StyleDictionaryCorners.button_lg,
        onClick = onClick,
    )
}

/**
 * Pairs the md height token with the lg corner radius and a small label. icon is not annotated as
 * a drawable resource, but 0 still means no icon.
 */
@Composable
fun CmOutlinedDarkButtonSM(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    buttonLabel: String,
    onClick: () -> Unit,
    icon: Int = 0,
) {
    CmOutlinedButtonSM(
        modifier = modifier,
        isEnabled = isEnabled,
        contentColor = StyleDictionaryColor.color_neutral_cero,
        borderSize = StyleDictionaryBorders.icon_thin_width,
        borderColor = StyleDictionaryBorders.icon_thin_color,
        buttonLabel = buttonLabel,
        buttonSize = size_button_md,
        radius = StyleDictionaryCorners.button_lg,
        icon = icon,
        onClick = onClick,
    )
}

// Medium and large button wrappers that delegate to the shared button builders.
@Composable
fun CmSelectedButtonMD(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    idResource: Int,
    buttonLabel: String,
    onClick: () -> Unit
) {
    // modifier, idResource and the content lambda are passed positionally as modifier, iconRes and
    // textContent. No buttonSize is passed, so the width wraps the icon and the label.
    CmButtonDrawable(
        modifier,
        idResource,
        {
            // TextMD gets its modifier and text positionally, so this relies on TextMD's parameter
            // order.
            TextMD(
                Modifier.padding(2.dp),
                buttonLabel
            )
        },
        isEnabled = isEnabled,
        backGroundColor = StyleDictionaryColor.color_neutral_cincuenta,
        contentColor = StyleDictionaryColor.color_neutral_novecientos,
        radius = StyleDictionaryCorners.button_md,
        onClick = onClick
    )
}

/**
 * Same colors, padding and md radius as CmSelectedButtonMD, but without the icon, and built on
 * CmButton.
 */
@Composable
fun CmWhiteButtonMD(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    buttonLabel: String,
    onClick: () -> Unit
) {
    CmButton(
        modifier,
        {
            TextMD(
                Modifier.padding(2.dp),
                buttonLabel
            )
        },
        isEnabled = isEnabled,
        backGroundColor = StyleDictionaryColor.color_neutral_cincuenta,
        contentColor = StyleDictionaryColor.color_neutral_novecientos,
        radius = StyleDictionaryCorners.button_md,
        onClick = onClick
    )
}

/**
 * wrapContentHeight is the first parameter, so any positional call begins with it. The label is
 * drawn with TextLG, unlike the content-slot overload of the same name.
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
            TextLG(text = buttonLabel)
        },
        isEnabled = isEnabled,
        backGroundColor = StyleDictionaryColor.color_brand_primary_medium,
        contentColor = StyleDictionaryColor.color_neutral_cero,
        // No fixed height when the button should wrap its content
        buttonSize = if (wrapContentHeight) null else size_button_lg,
        radius = StyleDictionaryCorners.button_lg,
        onClick = onClick
    )
}
