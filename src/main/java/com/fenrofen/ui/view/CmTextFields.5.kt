package com.fenrofen.ui.view

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.mobile_text_md

private val backgroundColor = StyleDictionaryColor.transparent
private val textEditColor = StyleDictionaryColor.color_blanco_full
private val placeHolderColor = StyleDictionaryColor.color_azul_violeta_netural_mas50k
/**
 * Handle and highlight are transparent, so selecting text in these fields shows no visible handles
 * or highlight.
 */
private val textSelectionColors = TextSelectionColors(
    handleColor = StyleDictionaryColor.transparent,
    backgroundColor = StyleDictionaryColor.transparent
)

// Outlined text field with the app's colours, text style, selection colours and keyboard settings.
@Composable
private fun CmTextField(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    placeholder: (@Composable () -> Unit)? = null,
    keyboardType: KeyboardType = KeyboardType.Number,
    imeAction: ImeAction = ImeAction.None,
    isSingleLine: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    isEnabled: Boolean = true,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    capitalization: KeyboardCapitalization = KeyboardCapitalization.None,
){
    // Both border colours and the background are transparent, so no outline is drawn whether
    // focused or not.
    val colors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = textEditColor,
        backgroundColor = backgroundColor,
        cursorColor = StyleDictionaryColor.color_neutral_cuatrocientos,
        focusedBorderColor = Color.Transparent,
        unfocusedBorderColor = Color.Transparent,
        placeholderColor = placeHolderColor
    )
    // The field takes its selection colours from this composition local rather than from colors,
    // so the override reaches only fields inside this block.
    CompositionLocalProvider(LocalTextSelectionColors provides textSelectionColors){
        // The keyboard defaults to the number type unless the caller passes another keyboardType.
        val keyboardOptions = KeyboardOptions(
            capitalization = capitalization,
            keyboardType = keyboardType,
            imeAction = imeAction
        )

        // With isSingleLine true (the default), the field stays on one line and maxLines has no
        // effect. Pass false to allow wrapping up to maxLines.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier,
            enabled = isEnabled,
            textStyle = mobile_text_md.copy(
                color = textEditColor,
            ),
            placeholder = placeholder,
            visualTransformation = visualTransformation,
            singleLine = isSingleLine,
            maxLines = maxLines,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            colors = colors
        )
    }
}
