/*
 * Draws the given drawable resource as a Compose Material icon, sized by the size_icon_sm design
 * token and tinted with tintColor.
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
    // The content description stays the same whichever drawable is passed in.
    Icon(
        painter = painterResource(iconResource),
        contentDescription = "Password visibility icon",
        modifier = Modifier.size(size_icon_sm),
        tint = tintColor
    )
}
