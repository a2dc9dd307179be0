/*
 * Renders a drawable resource through the Compose Material Icon, fixed to the size_icon_sm token
 * size and coloured with tintColor.
 */
package com.fenrofen.ui.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.fenrofen.ui.designtokens.size_icon_sm

@Composable
private fun PasswordVisibilityIcon(
    @DrawableRes iconResource: Int
) {
    // The accessibility label is constant and does not depend on iconResource.
    Icon(
        painter = painterResource(iconResource),
        contentDescription = "Password visibility icon",
        modifier = Modifier.size(size_icon_sm),
        tint = tintColor
    )
}
