/*
 * Renders a full-screen delete-account layout in Compose: an alert icon, a title and a subtitle
 * centred in the upper area, with a paragraph and a primary button pinned to the bottom. Every
 * size, padding and text style is chosen from three window cases read from CmWindow: large and
 * landscape, large and portrait, and anything else. All text comes from DeleteAccountFields, and
 * the button click goes straight to onButtonClick. The composable keeps no state of its own, so a
 * recomposition with new fields or a new window simply redraws the layout.
 */
package com.fenrofen.presentation.deleteaccount

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import com.fenrofen.entity.deleteaccount.DeleteAccountFields
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_md
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.size_icon_sm
import com.fenrofen.ui.designtokens.size_icon_xl
import com.fenrofen.ui.designtokens.size_icon_xxl
import com.fenrofen.ui.designtokens.size_icon_xxxl
import com.fenrofen.ui.designtokens.size_tablet_landscape_md
import com.fenrofen.ui.designtokens.contextual_md
import com.fenrofen.ui.designtokens.events_lg
import com.fenrofen.ui.view.HeadingMD
import com.fenrofen.ui.view.HeadingXL
import com.fenrofen.ui.view.CmPrimaryButtonLG
import com.fenrofen.ui.view.SubtitleMD
import com.fenrofen.ui.view.SubtitleSM
import com.fenrofen.ui.view.TextSM
import com.fenrofen.utils.ui.CmWindow
import com.draralor.imk.lib.R

/**
 * Each layout decision calls window.isLarge() and window.isLandscape() again rather than caching
 * them, so every branch below reads the same window passed in for this composition.
 */
@Composable
fun WithSubscription(
    deleteAccountFields: DeleteAccountFields,
    onButtonClick: () -> Unit,
    window: CmWindow
) {
    // Both child Columns sit in this Box and overlap. The outer padding is margin_xs on large
    // windows and margin_md otherwise.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(if (window.isLarge()) margin_xs else margin_md),
        contentAlignment = Alignment.TopStart
    ) {
        // The bottom padding keeps the centred content clear of the bottom-aligned block drawn
        // over the same area. It is size_icon_xxxl for large landscape, contextual_md for large
        // portrait and events_lg otherwise. For example, a large window in portrait takes the
        // second branch and gets contextual_md.
        Column(
            modifier = if (window.isLarge() && window.isLandscape()) Modifier
                .fillMaxSize()
                .padding(bottom = size_icon_xxxl)
            else if (window.isLarge() && !window.isLandscape()) Modifier
                .fillMaxSize()
                .padding(bottom = contextual_md) else Modifier
                .fillMaxSize()
                .padding(bottom = events_lg),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only large landscape limits this column to size_tablet_landscape_md width. Every
            // other case fills the parent, so the content spans the full padded width.
            Column(
                modifier = if (window.isLarge() && window.isLandscape()) Modifier.width(size_tablet_landscape_md) else Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Both large branches give size_icon_xxl, so in effect the icon size depends only
                // on isLarge(): size_icon_xxl on large windows and size_icon_xl otherwise.
                Image(
                    painter = painterResource(id = R.drawable.ic_alert_account),
                    contentDescription = "ic_alert_account",
                    modifier = if (window.isLarge() && window.isLandscape()) Modifier.size(size_icon_xxl) else if (window.isLarge() && !window.isLandscape()) Modifier.size(
                        size_icon_xxl
                    ) else Modifier.size(size_icon_xl)
                )

                // Any large window, in either orientation, renders the title with HeadingXL, while
                // other windows use HeadingMD. The vertical padding of size_icon_sm and the colour
                // are the same in all three branches.
                if (window.isLarge() && window.isLandscape())
                    HeadingXL(
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(vertical = size_icon_sm),
                        text = deleteAccountFields.title,
                        textColor = StyleDictionaryColor.color_neutral_cero
                    )
                else if (window.isLarge() && !window.isLandscape())
                    HeadingXL(
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(vertical = size_icon_sm),
                        text = deleteAccountFields.title,
                        textColor = StyleDictionaryColor.color_neutral_cero
                    )
                else
                    HeadingMD(
                        modifier = Modifier.padding(vertical = size_icon_sm),
                        text = deleteAccountFields.title,
                        textColor = StyleDictionaryColor.color_neutral_cero,
                        textAlign = TextAlign.Center
                    )

                // Large windows use SubtitleMD and the rest use SubtitleSM. The subtitle has no
                // padding, so it follows directly under the title's bottom padding.
                if (window.isLarge() && window.isLandscape())
                    SubtitleMD(
                        text = deleteAccountFields.subtitle,
                        textAlign = TextAlign.Center,
                        textColor = StyleDictionaryColor.color_neutral_cincuenta
                    )
                else if (window.isLarge() && !window.isLandscape())
                    SubtitleMD(
                        text = deleteAccountFields.subtitle,
                        textAlign = TextAlign.Center,
                        textColor = StyleDictionaryColor.color_neutral_cincuenta
                    )
                else
                    SubtitleSM(
                        textAlign = TextAlign.Center,
                        text = deleteAccountFields.subtitle,
                        textColor = StyleDictionaryColor.color_neutral_cincuenta,
                    )

            }
        }
        // This column is aligned to BottomCenter through the Box scope. In large landscape it
        // takes the same size_tablet_landscape_md width as the content column above, so both
        // blocks line up.
        Column(
            modifier = if (window.isLarge() && window.isLandscape()) Modifier
                .width(size_tablet_landscape_md)
                .align(Alignment.BottomCenter) else Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TextSM(
                modifier = Modifier.padding(top = margin_xxs),
                text = deleteAccountFields.paragraphOne,
                textAlign = TextAlign.Center,
                textColor = StyleDictionaryColor.color_neutral_cuatrocientos
            )
            // The button is always enabled. fillMaxWidth fills only this column, so in large
            // landscape the button is capped at size_tablet_landscape_md.
            CmPrimaryButtonLG(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = size_icon_sm),
                isEnabled = true,
                buttonLabel = deleteAccountFields.buttonTitle,
                onClick = onButtonClick
            )

        }
    }
}
