/*
 * Builds a delete-account screen in Jetpack Compose from the strings in DeleteAccountFields. It
 * shows a centered block with an alert icon, a title, a subtitle and a line of explanatory text. A
 * separate block is pinned to the bottom and holds a checkbox, a short paragraph and a large
 * primary button. The checkbox value is read from the view model's onCheckedChange state, and each
 * tap is sent back through viewModel.onCheckedChange(it). Sizes and text styles depend on
 * window.isLarge() and window.isLandscape(), and the button click is handled by the caller through
 * onButtonClick.
 */
package com.fenrofen.presentation.deleteaccount

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign

import com.fenrofen.entity.deleteaccount.DeleteAccountFields
import com.fenrofen.ui.designtokens.*
import com.fenrofen.ui.view.*
import com.fenrofen.utils.ui.CmWindow
import com.draralor.imk.lib.R

/**
 * Keeps no state of its own: the box shows whatever isChecked the caller passes and only reports
 * taps to the view model. The tick therefore changes only after the view model publishes the new
 * value and the caller recomposes with it.
 */
@Composable
fun ItunesCheckBox(
    isChecked: Boolean,
    deleteAccountFields: DeleteAccountFields,
    viewModel: DeleteAccountViewModel
) {
    Row(
        modifier = Modifier.padding(top = margin_xs, bottom = margin_xxs),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // Checked and unchecked use the same color token, so the two states differ only by the
        // checkmark color.
        Checkbox(checked = isChecked,
            modifier = Modifier.size(size_icon_sm).clip(RoundedCornerShape(dot_sm)),
            colors = CheckboxDefaults.colors(
                checkedColor = StyleDictionaryColor.color_neutral_cero,
                uncheckedColor = StyleDictionaryColor.color_neutral_cero,
                checkmarkColor = StyleDictionaryColor.color_neutral_mil
            ),
            onCheckedChange = {
                viewModel.onCheckedChange(it)
            })
        // The gap before the label is this spacer (margin_xxs) plus the label's own start padding
        // (margin_xxxs).
        Spacer(modifier = Modifier.width(margin_xxs))
        TextMD(
            modifier = Modifier.padding(start = margin_xxxs),
            text = deleteAccountFields.titleCheckBox,
            textColor = StyleDictionaryColor.color_neutral_cero,
            textAlign = TextAlign.Center
        )
    }
}


/**
 * The outer Box holds two layers in the same area: a centered content column and a column aligned
 * to the bottom. Because they can overlap, the content column's bottom padding keeps room for the
 * bottom block.
 */
@Composable
fun ItunesSubscriptionL(
    deleteAccountFields: DeleteAccountFields,
    viewModel: DeleteAccountViewModel,
    onButtonClick: () -> Unit,
    window: CmWindow
) {

    // Large windows get the smaller outer padding (margin_xs), and all other windows get
    // margin_md.
    Box(
        modifier = Modifier.fillMaxSize().padding(if (window.isLarge()) margin_xs else margin_md),
        contentAlignment = Alignment.TopStart
    ) {
        // The reserved bottom space has three cases: large landscape uses cover_md, large portrait
        // uses contextual_md, and any window that is not large uses events_lg.
        Column(
            modifier = if (window.isLarge() && window.isLandscape())
                Modifier.fillMaxSize().padding(bottom = cover_md)
            else if (window.isLarge() && !window.isLandscape()) {
                Modifier.fillMaxSize().padding(bottom = contextual_md)

            } else
                Modifier.fillMaxSize().padding(bottom = events_lg),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // In large landscape the content is limited to size_tablet_landscape_md wide so it
            // does not stretch across the screen. Otherwise it fills the space.
            Column(
                modifier = if (window.isLarge() && window.isLandscape())
                    Modifier.width(size_tablet_landscape_md)
                else
                    Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Both large-window branches choose size_icon_xxl, so orientation does not change
                // the icon size. Smaller windows use size_icon_xl.
                Image(
                    painter = painterResource(R.drawable.ic_alert_account),
                    contentDescription = "ic_alert_account",
                    modifier = Modifier.size(
                        if (window.isLarge() && window.isLandscape())
                            size_icon_xxl
                        else if (window.isLarge() && !window.isLandscape()) {
                            size_icon_xxl

                        } else
                            size_icon_xl
                    )

                )
                // Large windows use HeadingXL in both orientations, and smaller windows use
                // HeadingMD. The vertical padding is the same in every case.
                if (window.isLarge() && window.isLandscape()) {
                    HeadingXL(
                        modifier = Modifier.padding(vertical = size_icon_sm),
                        text = deleteAccountFields.title,
                        textColor = StyleDictionaryColor.color_neutral_cero,
                        textAlign = TextAlign.Center,
                    )
                } else if (window.isLarge() && !window.isLandscape()) {
                    HeadingXL(
                        modifier = Modifier.padding(vertical = size_icon_sm),
                        text = deleteAccountFields.title,
                        textColor = StyleDictionaryColor.color_neutral_cero,
                        textAlign = TextAlign.Center,
                    )

                } else {
                    HeadingMD(
                        modifier = Modifier.padding(vertical = size_icon_sm),
                        text = deleteAccountFields.title,
                        textColor = StyleDictionaryColor.color_neutral_cero,
                        textAlign = TextAlign.Center
                    )
                }

                // Large windows get SubtitleMD in either orientation, and smaller windows get
                // SubtitleSM. All three use the same color and centering.
                if (window.isLarge() && window.isLandscape()) {
                    SubtitleMD(
                        textAlign = TextAlign.Center,
                        text = deleteAccountFields.subtitle,
                        textColor = StyleDictionaryColor.color_neutral_cincuenta
                    )


                } else if (window.isLarge() && !window.isLandscape()) {
                    SubtitleMD(
                        textAlign = TextAlign.Center,
                        text = deleteAccountFields.subtitle,
                        textColor = StyleDictionaryColor.color_neutral_cincuenta
                    )

                } else
                    SubtitleSM(
                        text = deleteAccountFields.subtitle,
                        textAlign = TextAlign.Center,
                        textColor = StyleDictionaryColor.color_neutral_cincuenta
                    )
                // The subtitleCheckbox text is shown the same way for every window size.
                TextMD(
                    modifier = Modifier.padding(top = margin_sm),
                    text = deleteAccountFields.subtitleCheckbox,
                    textColor = StyleDictionaryColor.color_neutral_cincuenta,
                    textAlign = TextAlign.Center
                )
            }
        }

        // align(BottomCenter) pins this block to the bottom of the Box. In large landscape it uses
        // the same width as the content column so the two line up.
        Column(
            modifier = if (window.isLarge() && window.isLandscape())
                Modifier.width(size_tablet_landscape_md).align(Alignment.BottomCenter)
            else
                Modifier.fillMaxWidth().align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Collecting here subscribes this column to the view model's checkbox state. Each new
            // value recomposes the column and feeds the box through isChecked, which completes the
            // round trip that starts in ItunesCheckBox.
            val isChecked by viewModel.onCheckedChange.collectAsState()
            ItunesCheckBox(
                isChecked = isChecked,
                deleteAccountFields = deleteAccountFields,
                viewModel = viewModel
            )
            // paragraphOne appears in small text directly under the checkbox, before the button.
            TextSM(
                modifier = Modifier.padding(top = margin_xxxs),
                text = deleteAccountFields.paragraphOne,
                textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                textAlign = TextAlign.Center
            )

            // enabled is always true.
            CmPrimaryButtonLG(
                isEnabled = true,
                buttonLabel = deleteAccountFields.buttonTitle,
                modifier = Modifier.fillMaxWidth().padding(vertical = size_icon_sm),
                onClick = onButtonClick
            )

        }
    }
}
