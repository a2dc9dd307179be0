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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import com.fenrofen.utils.isValidString
import com.draralor.imk.lib.R

/**
 * The caller owns the text state; only the show or hide toggle lives here.
 */
@Composable
fun CmPasswordEdit(
    modifier: Modifier = Modifier,
    password: TextFieldValue,
    onPasswordChange: (TextFieldValue) -> Unit,
    placeHolderLabel: String,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    capitalization: KeyboardCapitalization = KeyboardCapitalization.None,
) {
    // Visibility starts masked and is kept per call site with remember, so it survives
    // recomposition but not a configuration change.
    var showPassword by remember {
        mutableStateOf(false)
    }
    // Masking only changes how the text is drawn; onPasswordChange still receives the real
    // characters.
    val passwordTransformation =
        if (showPassword) VisualTransformation.None else PasswordVisualTransformation()
    // The icon names the action a tap will take, so it offers hide while the text is visible.
    val passwordIcon: Int =
        if (showPassword) R.drawable.hide_password else R.drawable.show_password
    CmTextField(
        modifier = modifier.fillMaxWidth(),
        query = password,
        onQueryChange = onPasswordChange,
        placeholder = { TextMD(text = placeHolderLabel) },
        keyboardType = KeyboardType.Password,
        singleLine = true,
        maxLines = 1,
        keyboardActions = keyboardActions,
        textInputSoftwareKeyboard = capitalization,
        visualTransformation = passwordTransformation,
        trailingIcon = {
            IconButton(
                onClick = { showPassword = !showPassword },
                content = {
                    Icon(painter = painterResource(id = passwordIcon), contentDescription = null)
                }
            )
        }
    )
}

@Composable
fun CmSearchEdit(
    modifier: Modifier = Modifier,
    query: TextFieldValue,
    onQueryChange: (TextFieldValue) -> Unit,
    placeHolderLabel: String,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onSearchClick: () -> Unit = {},
    onTrailingIconClick: () -> Unit = {},
    isEnabled: Boolean = true,
    capitalization: KeyboardCapitalization = KeyboardCapitalization.None,
) {
    // The click lambda is remembered with isEnabled and onSearchClick as keys, so it is rebuilt
    // whenever either changes. The clear icon is shown only while isValidString holds for the
    // query text, and it only calls onTrailingIconClick, so the caller must clear the query
    // itself.
    CmTextField(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                // Clicks only trigger the search callback while the field is disabled
                onClick = remember(isEnabled, onSearchClick) {
                    { if (!isEnabled) onSearchClick() }
                }
            ),
        query = query,
        onQueryChange = onQueryChange,
        placeholder = { TextMD(text = placeHolderLabel) },
        keyboardActions = keyboardActions,
        leadingIcon = { Icon(imageVector = Icons.Filled.Search, contentDescription = null) },
        trailingIcon = {
            if (query.text.isValidString())
                IconButton(
                    onClick = onTrailingIconClick,
                    content = { Icon(imageVector = Icons.Filled.Close, contentDescription = null) }
                )
        },
        isEnabled = isEnabled,
        textInputSoftwareKeyboard = capitalization,
    )
}
