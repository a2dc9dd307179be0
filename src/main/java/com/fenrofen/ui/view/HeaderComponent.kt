/*
 * Draws a top header bar as one padded row with up to three optional parts, each switched on by
 * its own flag. A back arrow with a title comes first, then the logo in a column that takes the
 * leftover width, then the avatar. With all flags false the padded row is still laid out but is
 * empty.
 */
package com.fenrofen.ui.view

import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.utils.isValidString
import com.draralor.imk.lib.R

@VisibleForTesting
const val HeaderComponentTag = "HeaderComponent"
/**
 * Both click callbacks default to no-ops, so callers that hide the back arrow or the avatar can
 * leave them out.
 */
@Composable
fun HeaderComponent(
    firstLetterName: String,
    isBackNavigation: Boolean,
    title: String?,
    isClaroLogoVisible : Boolean,
    isAvatarVisible: Boolean,
    imageManager: ImageManagerRepository,
    onBackNavigation: () -> Unit = {},
    onAvatarClick: () -> Unit = {},
    ) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = margin_xs, vertical = margin_xs),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title is drawn only inside this branch, so a non-empty title is ignored when
            // isBackNavigation is false.
            if (isBackNavigation) {
                Row(
                    modifier = Modifier.wrapContentWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The tap target is only the icon itself, a margin_xs square, not the spacer
                    // or the title next to it.
                    Image(
                        painter = painterResource(R.drawable.svg_onboarding_back),
                        contentDescription = "go back",
                        modifier = Modifier
                            .size(margin_xs, margin_xs)
                            .clickable(onClick = onBackNavigation),
                    )
                    Spacer(modifier = Modifier.width(margin_xs))
                    // A null title, or one failing isValidString, draws no heading, but the spacer
                    // above still adds margin_xs after the arrow.
                    title?.let {
                        if (it.isValidString()) {
                            HeadingXS(Modifier, title, StyleDictionaryColor.color_neutral_cero)
                        }
                    }

                }
            }

            // weight(1f) gives this column the width left by the back section and the avatar,
            // which pushes the avatar to the end of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                if (isClaroLogoVisible) {
                    Image(
                        painter = painterResource(R.drawable.cm_logo),
                        contentDescription = "Cm Logo",
                        modifier = Modifier.size(108.dp, 24.dp)
                    )
                }

            }


            if (isAvatarVisible) {
                // imageManager is only passed through to CmAvatar and is not used anywhere else in
                // this header.
                CmAvatar(firstLetterName, onAvatarClick = onAvatarClick, imageManager)
            }

        }
    }
}
