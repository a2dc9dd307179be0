/*
 * Renders a full-screen notice from DeleteAccountFields: an alert icon, a centred title and
 * subtitle, and, pinned to the bottom, a short paragraph above a primary button that calls
 * onButtonClick. Each size and text style is chosen from three window cases read from CmWindow:
 * large landscape, large portrait, and all other windows. The centred content and the bottom
 * footer are sibling children of one Box, so they overlap. The bottom padding on the centred
 * column keeps its content clear of the footer. The composable holds no state of its own.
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
import com.fenrofen.ui.designtokens.events_lg
import com.fenrofen.ui.designtokens.player_xl
import com.fenrofen.ui.designtokens.size_icon_sm
import com.fenrofen.ui.designtokens.size_icon_xl
import com.fenrofen.ui.designtokens.size_icon_xxl
import com.fenrofen.ui.designtokens.size_icon_xxxl
import com.fenrofen.ui.designtokens.size_tablet_landscape_md
import com.fenrofen.ui.view.CmPrimaryButtonLG
import com.fenrofen.ui.view.HeadingMD
import com.fenrofen.ui.view.HeadingXL
import com.fenrofen.ui.view.SubtitleMD
import com.fenrofen.ui.view.SubtitleSM
import com.fenrofen.ui.view.TextSM
import com.fenrofen.utils.ui.CmWindow
import com.draralor.imk.lib.R

/**
 * Shows the title, subtitle, paragraphOne and buttonTitle of deleteAccountFields as given, and
 * passes onButtonClick to the button without wrapping it.
 */
@Composable
fun WithoutSubscription(
    deleteAccountFields: DeleteAccountFields,
    onButtonClick: () -> Unit,
    window: CmWindow,
) {
    // Large windows get the smaller outer margin (margin_xs), all others margin_md. The TopStart
    // default matters only to the centred column, because the footer sets its own alignment.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                if (window.isLarge()) margin_xs else margin_md,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The three branches cannot overlap, so exactly one bottom padding applies. Each reserves
        // room for the footer so that the vertically centred text does not slide under the button.
        Column(
            modifier = if (window.isLarge() && window.isLandscape()) {
                Modifier
                    .fillMaxSize()
                    .padding(bottom = size_icon_xxxl)
            } else if (window.isLarge() && !window.isLandscape()) {
                Modifier
                    .fillMaxSize()
                    .padding(bottom = player_xl)
            } else {
                Modifier
                    .fillMaxSize()
                    .padding(bottom = events_lg)
            },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Only large landscape caps the width at size_tablet_landscape_md, which keeps the
            // text lines short on a wide screen. The footer below uses the same width in that
            // case, so the two blocks line up.
            Column(
                modifier = if (window.isLarge() && window.isLandscape()) {
                    Modifier.width(size_tablet_landscape_md)
                } else {
                    Modifier.fillMaxSize()
                },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Both large branches return size_icon_xxl, so in effect large windows get xxl and
                // all others get xl.
                Image(
                    painter = painterResource(id = R.drawable.ic_alert_account),
                    contentDescription = "ic_alert_account",
                    modifier = Modifier.size(
                        if (window.isLarge() && window.isLandscape()) {
                            size_icon_xxl
                        } else if (window.isLarge() && !window.isLandscape()) {
                            size_icon_xxl
                        } else {
                            size_icon_xl
                        },
                    ),
                )
                // The two large branches are identical. HeadingMD takes its arguments in a
                // different positional order (modifier first, alignment last) than HeadingXL, so a
                // call copied between branches must be reordered.
                if (window.isLarge() && window.isLandscape()) {
                    HeadingXL(
                        TextAlign.Center,
                        Modifier.padding(vertical = size_icon_sm),
                        deleteAccountFields.title,
                        StyleDictionaryColor.color_neutral_cero,
                    )
                } else if (window.isLarge() && !window.isLandscape()) {
                    HeadingXL(
                        TextAlign.Center,
                        Modifier.padding(vertical = size_icon_sm),
                        deleteAccountFields.title,
                        StyleDictionaryColor.color_neutral_cero,
                    )
                } else {
                    HeadingMD(
                        Modifier.padding(vertical = size_icon_sm),
                        deleteAccountFields.title,
                        StyleDictionaryColor.color_neutral_cero,
                        TextAlign.Center,
                    )
                }
                // Large windows use the bigger subtitle style and others the smaller one. The
                // colour is the same in all three branches.
                if (window.isLarge() && window.isLandscape()) {
                    SubtitleMD(
                        TextAlign.Center,
                        text = deleteAccountFields.subtitle,
                        textColor = StyleDictionaryColor.color_neutral_cincuenta,
                    )
                } else if (window.isLarge() && !window.isLandscape()) {
                    SubtitleMD(
                        TextAlign.Center,
                        text = deleteAccountFields.subtitle,
                        textColor = StyleDictionaryColor.color_neutral_cincuenta,
                    )
                } else {
                    SubtitleSM(
                        textAlign = TextAlign.Center,
                        text = deleteAccountFields.subtitle,
                        textColor = StyleDictionaryColor.color_neutral_cincuenta,
                    )
                }
            }
        }
        // BottomCenter pins this column to the bottom of the Box, on top of the centred content
        // rather than after it. It is therefore laid out independently of the icon and text.
        Column(
            modifier = if (window.isLarge() && window.isLandscape()) {
                Modifier
                    .width(size_tablet_landscape_md)
                    .align(Alignment.BottomCenter)
            } else {
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
            },
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The explanatory paragraph sits directly above the button, in the muted neutral
            // colour.
            TextSM(
                textAlign = TextAlign.Center,
                text = deleteAccountFields.paragraphOne,
                textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
            )
            // The button fills the footer width, so on large landscape it is capped at the same
            // width as the content. Its vertical padding separates it from the paragraph and from
            // the bottom edge.
            CmPrimaryButtonLG(
                true,
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = size_icon_sm),
                true,
                deleteAccountFields.buttonTitle,
                onButtonClick,
            )
        }
    }
}
