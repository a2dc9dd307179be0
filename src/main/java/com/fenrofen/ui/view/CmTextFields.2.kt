package com.fenrofen.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.draralor.imk.lib.R

// Brand heading: ":l:" in the primary brand colour followed by "música".
@Composable
fun CmFreeText() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The row must fill the width for Center to centre the two headings.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = margin_xs),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Bottom
        ) {
            // Bottom alignment lines up the bottoms of the two headings.
            HeadingSM(
                textLabel = ":l:",
                color = StyleDictionaryColor.color_brand_primary_medium
            )
            HeadingSM(
                textLabel = "música",
                color = StyleDictionaryColor.color_neutral_cero
            )
        }
    }
}

// Single-line password field with a trailing button that toggles visibility.
@Composable
fun CmPasswordEdit(
    modifier: Modifier = Modifier,
    password: String,
    onPasswordChange: (String) -> Unit,
    placeHolderLabel: String,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    imeAction: ImeAction = ImeAction.Default
) {
    // Visibility is local UI state that starts hidden and survives recomposition, but it resets to
    // hidden whenever this field leaves composition. It is never reported to the caller.
    var passwordVisibility by remember { mutableStateOf(false) }
    // Masking only changes what is drawn, so onPasswordChange still receives the plain text.
    val visualTransformation =
        if (passwordVisibility)
            VisualTransformation.None
        else
            PasswordVisualTransformation()

    // The icon shows the action a tap will take: hide_password while the text is visible,
    // show_password while it is masked.
    val trailIcon =
        if (passwordVisibility)
            R.drawable.hide_password
        else
            R.drawable.show_password
    // fillMaxWidth is chained after the caller's modifier, so the field always takes the full
    // available width.
    CmTextField(
        modifier = modifier.fillMaxWidth(),
        value = password,
        onValueChange = onPasswordChange,
        trailingIcon = {
            IconButton(onClick = {
                passwordVisibility = !passwordVisibility
            }) {
                Icon(
                    painter = painterResource(id = trailIcon),
                    contentDescription = null
                )
            }
        },
        visualTransformation = visualTransformation,
        keyboardType = KeyboardType.Password,
        imeAction = imeAction,
        singleLine = true,
        maxLines = 1,
        keyboardActions = keyboardActions,
        labelTextHint = {
            TextMD(
                textLabel = placeHolderLabel,
            )
        }
    )
}
