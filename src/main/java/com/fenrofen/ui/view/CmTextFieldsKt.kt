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
