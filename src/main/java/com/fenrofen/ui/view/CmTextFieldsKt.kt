package com.fenrofen.ui.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import com.fenrofen.utils.isValidString
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import com.fenrofen.ui.designtokens.StyleDictionaryColor

@Composable
fun CmSearchEdit(
    modifier: Modifier = Modifier,
    query: String = "",
    onQueryChange: (String) -> Unit = {},
    placeHolderLabel: String,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    imeAction: ImeAction = ImeAction.None,
    onSearchClick: () -> Unit = {},
    onTrailingIconClick: () -> Unit = {},
    isEnabled: Boolean = true
) {
    // Keyed on isEnabled and onSearchClick so the remembered lambda never tests an old flag or
    // calls a stale callback.
    val handleClick = remember(isEnabled, onSearchClick) {
        {
            // Use the onSearchClick callback if the isEnabled is false
            if (!isEnabled) {
                onSearchClick()
            }
        }
    }
    // While enabled, a tap runs a no-op here and typing goes through onQueryChange; while
    // disabled, the whole field acts as a button for onSearchClick.
    CmTextField(
        value = query,
        modifier = modifier
            .fillMaxWidth()
            // let's react on tapping on a field when 'isEnabled' is false
            .clickable(onClick = handleClick),
        onValueChange = onQueryChange,
        label = { TextMD(text = placeHolderLabel) },
        trailingIcon = {
            if (isValidString(query)) {
                // The clear button shows only while isValidString accepts the query, and it only
                // fires onTrailingIconClick, so the caller must reset query itself.
                IconButton(onClick = onTrailingIconClick) {
                    // With a null contentDescription, accessibility services do not announce this
                    // icon.
                    Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                }
            }
        },
        imeAction = imeAction,
        isEnabled = isEnabled,
        keyboardActions = keyboardActions
    )
}

@Composable
fun CmSearchEditLeadingIcon(
    modifier: Modifier = Modifier,
    query: String = "",
    onQueryChange: (String) -> Unit = {},
    placeHolderLabel: String,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onSearchClick: () -> Unit = {},
    onTrailingIconClick: () -> Unit = {},
    isEnabled: Boolean = true
) {
    // Same keys as in CmSearchEdit, for the same reason.
    val handleClick = remember(isEnabled, onSearchClick) {
        {
            // Use the onSearchClick callback if the isEnabled is false
            if (!isEnabled) {
                onSearchClick()
            }
        }
    }

    // No imeAction is passed here, so CmTextField's own default applies.
    CmTextField(
        value = query,
        modifier = modifier
            .fillMaxWidth()
            // let's react on tapping on a field when 'isEnabled' is false
            .clickable(onClick = handleClick),
        onValueChange = onQueryChange,
        label = { TextMD(text = placeHolderLabel) },
        leadingIcon = { Icon(imageVector = Icons.Filled.Search, contentDescription = null) },
        trailingIcon = {
            if (isValidString(query)) {
                IconButton(onClick = onTrailingIconClick) {
                    Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                }
            }
        },
        isEnabled = isEnabled,
        keyboardActions = keyboardActions
    )
}

/**
 * Stateless search field. The caller owns query and must write the value from onQueryChange back
 * into it, or typing has no effect.
 */
@Composable
fun CmSearchWithFocus(
    modifier: Modifier = Modifier,
    query: String = "",
    onQueryChange: (String) -> Unit = {},
    placeHolderLabel: String,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    imeAction: ImeAction = ImeAction.None,
    onSearchClick: () -> Unit = {},
    onTrailingIconClick: () -> Unit = {},
    isEnabled: Boolean = true,
    cursorColor: Color = StyleDictionaryColor.color_neutral_cuatrocientos,
) {
    CmTextField(
        modifier = modifier
            .fillMaxWidth()
            // A click only starts the search while the field is disabled
            .clickable {
                // While the field is enabled, this handler never calls onSearchClick, so an
                // enabled field cannot start the search by tapping.
                if (!isEnabled) {
                    onSearchClick()
                }
            },
        value = query,
        onValueChange = onQueryChange,
        placeholder = { TextMD(text = placeHolderLabel) },
        imeAction = imeAction,
        keyboardActions = keyboardActions,
        isEnabled = isEnabled,
        leadingIcon = { Search { } },
        trailingIcon = {
            if (query.isValidString()) {
                // The clear button shows only while the query passes isValidString. This
                // composable never changes query itself, so onTrailingIconClick must reset it
                // through the caller's state, or the button does nothing.
                IconButton(
                    onClick = onTrailingIconClick,
                ) {
                    // A null description leaves this icon without its own accessibility label.
                    Icon(Icons.Rounded.Cancel, null)
                }
            }
        },
        cursorColor = cursorColor,
    )
}

/*
*Universal text edit fields that wil be used in every input field
* textValue = variable to keep track of the text entered
* placeHolderLabel = label to be displayed in the place holder
* isSingleLine = boolean to indicate if the field is single line or multiline
* isEnabled = indicates whether the field is enabled or disabled
* bgColor = if there is a need to change the background color of the field
*/
@Composable
fun CmTextEdit(
    modifier: Modifier = Modifier,
    textValue: String,
    onTextValueChange: (String) -> Unit,
    placeHolderLabel: String,
    isSingleLine: Boolean = true,
    isEnabled: Boolean = true,
    keyboardType: KeyboardType = KeyboardType.Text,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    imeAction: ImeAction = ImeAction.Default,
    bgColor: Color = backgroundColor,
) {
    CmTextField(
        modifier = modifier.fillMaxWidth(),
        value = textValue,
        onValueChange = onTextValueChange,
        keyboardType = keyboardType,
        imeAction = imeAction,
        isSingleLine = isSingleLine,
        keyboardActions = keyboardActions,
        isEnabled = isEnabled,
        placeholder = { TextMD(text = placeHolderLabel) },
        bgColor = bgColor,
    )
}
