package com.fenrofen.ui.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue

// Full-width editable field that shows the placeholder label as its label slot.
@Composable
fun CmTextEdit(
    modifier: Modifier = Modifier,
    textValue: TextFieldValue,
    onTextValueChange: (TextFieldValue) -> Unit,
    placeHolderLabel: String,
    isSingleLine: Boolean = true,
    isEnabled: Boolean = true,
    keyboardType: KeyboardType,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    imeAction: ImeAction = ImeAction.Default,
    capitalization: KeyboardCapitalization = KeyboardCapitalization.None,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null
) {
    // The caller's modifier comes first and fillMaxWidth is chained after it, so a width the
    // caller sets still bounds the field, which then fills that width. The field shows only
    // textValue, so the caller has to store each value from onTextValueChange and pass it back.
    CmTextField(
        modifier = modifier.fillMaxWidth(),
        value = textValue,
        onValueChange = onTextValueChange,
        label = {
            TextMD(
                text = placeHolderLabel
            )
        },
        keyboardType = keyboardType,
        imeAction = imeAction,
        isSingleLine = isSingleLine,
        isEnabled = isEnabled,
        keyboardActions = keyboardActions,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        capitalization = capitalization
    )
}
