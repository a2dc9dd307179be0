package com.fenrofen.ui.view

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation

import com.fenrofen.ui.designtokens.StyleDictionaryColor

/**
 * The text is hoisted: the field shows textValue and reports edits through onTextValueChange, so
 * the caller must store and pass back the new value or typing has no visible effect.
 */
@Composable
private fun CmTextField(
    modifier: Modifier = Modifier,
    textValue: String,
    onTextValueChange: (String) -> Unit,
    placeHolder: @Composable (() -> Unit)? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.None,
    isSingleLine: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    isEnabled: Boolean = true,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    bgColor: Color = backgroundColor,
    cursorColor: Color = StyleDictionaryColor.color_neutral_cuatrocientos,
) {
    // Borders are hidden so that only the background marks the field.
    val cmTextFieldColor = TextFieldDefaults.outlinedTextFieldColors(
        textColor = textEditColor,
        placeholderColor = placeHolderColor,
        backgroundColor = bgColor,
        cursorColor = cursorColor,
        focusedBorderColor = Color.Transparent,
        unfocusedBorderColor = Color.Transparent,
    )


    // Selection highlight and handle colours come from LocalTextSelectionColors, not from the
    // colors argument, so they are provided here and reach only this field.
    CompositionLocalProvider(
        LocalTextSelectionColors provides textSelectionColors
    ) {

        // With isSingleLine true, the default, maxLines is ignored and the field stays one line.
        OutlinedTextField(
            modifier = modifier,
            value = textValue,
            onValueChange = onTextValueChange,
            placeholder = placeHolder,
            visualTransformation = visualTransformation,
            singleLine = isSingleLine,
            enabled = isEnabled,
            keyboardActions = keyboardActions,
            maxLines = maxLines,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
            colors = cmTextFieldColor,
        )
    }
}
