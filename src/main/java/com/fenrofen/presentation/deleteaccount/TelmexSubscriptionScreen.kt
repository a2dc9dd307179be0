/*
 * Renders a delete-account confirmation screen whose layout adapts to the window's size class and
 * orientation, with a checkbox that gates the confirm button. All text comes from
 * DeleteAccountFields. TelmexSubscription collects the view model's onCheckedChange state and
 * passes its value down to TelmexCheckBox. Each toggle goes back up through
 * viewModel.onCheckedChange(it), so the checkbox and the button always reflect the same view-model
 * state. Clicking the enabled button only invokes the caller's onButtonClick.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import com.fenrofen.entity.deleteaccount.DeleteAccountFields
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.cover_md
import com.fenrofen.ui.designtokens.contextual_md
import com.fenrofen.ui.designtokens.dot_sm
import com.fenrofen.ui.designtokens.events_lg
import com.fenrofen.ui.designtokens.margin_md
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.margin_xxxs
import com.fenrofen.ui.designtokens.size_icon_sm
import com.fenrofen.ui.designtokens.size_icon_xl
import com.fenrofen.ui.designtokens.size_icon_xxl
import com.fenrofen.ui.designtokens.size_tablet_landscape_md
import com.fenrofen.ui.view.CmPrimaryButtonLG
import com.fenrofen.ui.view.HeadingMD
import com.fenrofen.ui.view.HeadingXL
import com.fenrofen.ui.view.SubtitleMD
import com.fenrofen.ui.view.SubtitleSM
import com.fenrofen.ui.view.TextMD
import com.fenrofen.ui.view.TextSM
import com.fenrofen.utils.ui.CmWindow
import com.draralor.imk.lib.R

/**
 * Component Checkbox.
 */
@Composable
fun TelmexCheckBox(
    isChecked: Boolean,
    deleteAccountFields: DeleteAccountFields,
    viewModel: DeleteAccountViewModel
) {
    // Children are top-aligned, so a label that wraps to several lines starts level with the
    // checkbox instead of being centred against it.
    Row(
        Modifier.padding(top = margin_xs, bottom = margin_xxs),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The checkbox holds no state of its own. It shows isChecked, and a tap only reports the
        // new value to the view model. The visible tick changes only after the view model updates
        // its state and the caller recomposes with that value. Checked and unchecked colors are
        // the same neutral, so only the checkmark color tells the two states apart.
        Checkbox(
            checked = isChecked,
            onCheckedChange = { viewModel.onCheckedChange(it) },
            modifier = Modifier
                .size(size_icon_sm)
                .clip(RoundedCornerShape(dot_sm)),
            colors = CheckboxDefaults.colors(
                checkedColor = StyleDictionaryColor.color_neutral_cero,
                uncheckedColor = StyleDictionaryColor.color_neutral_cero,
                checkmarkColor = StyleDictionaryColor.color_neutral_mil,
            ),
        )
        // The gap between box and label is this spacer plus the label's start padding, margin_xxs
        // + margin_xxxs.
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
 * Screen Delete Account.
 */
@Composable
fun TelmexSubscription(
    deleteAccountFields: DeleteAccountFields,
    viewModel: DeleteAccountViewModel,
    onButtonClick: () -> Unit,
    window: CmWindow
) {
    // Outer padding is smaller on large windows (margin_xs) than on compact ones (margin_md), and
    // it applies to both the centred column and the bottom column.
    Box(
        Modifier
            .fillMaxSize()
            .padding(
                if (window.isLarge()) {
                    margin_xs
                } else {
                    margin_md
                }
            )
    ) {
        // The bottom padding shrinks the area in which content is centred. This lifts it above the
        // bottom-aligned checkbox-and-button column, which overlaps it in the same Box. The amount
        // depends on the window: cover_md for large landscape, contextual_md for large portrait,
        // and events_lg otherwise.
        Column(
            modifier = if (window.isLarge() && window.isLandscape()) {
                Modifier
                    .fillMaxSize()
                    .padding(bottom = cover_md)
            } else if (window.isLarge() && !window.isLandscape()) {
                Modifier
                    .fillMaxSize()
                    .padding(bottom = contextual_md)
            } else {
                Modifier
                    .fillMaxSize()
                    .padding(bottom = events_lg)
            },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only large landscape windows limit the content to size_tablet_landscape_md wide.
            // Every other case fills the space left by the outer column.
            Column(
                modifier = if (window.isLarge() && window.isLandscape()) {
                    Modifier.width(size_tablet_landscape_md)
                } else {
                    Modifier.fillMaxSize()
                },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Large windows in either orientation get size_icon_xxl, and all others get
                // size_icon_xl. The two large branches produce the same result.
                Image(
                    modifier = Modifier.size(
                        if (window.isLarge() && window.isLandscape()) {
                            size_icon_xxl
                        } else if (window.isLarge() && !window.isLandscape()) {
                            size_icon_xxl
                        } else {
                            size_icon_xl
                        }
                    ),

                    painter = painterResource(R.drawable.ic_alert_account),
                    contentDescription = "ic_alert_account",
                )
                // Large windows in either orientation use HeadingXL, and compact windows use
                // HeadingMD. The vertical spacing around the heading borrows the size_icon_sm
                // token.
                if (window.isLarge() && window.isLandscape()) {
                    HeadingXL(
                        modifier = Modifier.padding(vertical = size_icon_sm),
                        text = deleteAccountFields.title,
                        textColor = StyleDictionaryColor.color_neutral_cero,
                        textAlign = TextAlign.Center
                    )
                } else if (window.isLarge() && !window.isLandscape()) {
                    HeadingXL(
                        modifier = Modifier.padding(vertical = size_icon_sm),
                        text = deleteAccountFields.title,
                        textColor = StyleDictionaryColor.color_neutral_cero,
                        textAlign = TextAlign.Center
                    )
                } else {
                    HeadingMD(
                        modifier = Modifier.padding(vertical = size_icon_sm),
                        text = deleteAccountFields.title,
                        textColor = StyleDictionaryColor.color_neutral_cero,
                        textAlign = TextAlign.Center
                    )
                }
                // The subtitle follows the same split as the heading: SubtitleMD on large windows
                // and SubtitleSM otherwise, with no difference between the two large branches.
                if (window.isLarge() && window.isLandscape()) {
                    SubtitleMD(
                        text = deleteAccountFields.subtitle,
                        textColor = StyleDictionaryColor.color_neutral_cincuenta,
                        textAlign = TextAlign.Center
                    )
                } else if (window.isLarge() && !window.isLandscape()) {
                    SubtitleMD(
                        text = deleteAccountFields.subtitle,
                        textColor = StyleDictionaryColor.color_neutral_cincuenta,
                        textAlign = TextAlign.Center
                    )
                } else {
                    SubtitleSM(
                        text = deleteAccountFields.subtitle,
                        textColor = StyleDictionaryColor.color_neutral_cincuenta,
                        textAlign = TextAlign.Center
                    )
                }
                // The checkbox explanation is shown with the same style and top spacing in every
                // window class.
                TextMD(
                    modifier = Modifier.padding(top = margin_sm),
                    text = deleteAccountFields.subtitleCheckbox,
                    textColor = StyleDictionaryColor.color_neutral_cincuenta,
                    textAlign = TextAlign.Center
                )
            }
        }
        // This column is pinned to the bottom centre of the Box. In large landscape it takes the
        // same width as the centred content column, so their edges line up. Everywhere else it
        // spans the full width.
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
            // collectAsState subscribes to the view model's state and recomposes this column
            // whenever the value changes. Reading it once here feeds both the checkbox and the
            // button, so the tick and the button's enabled state cannot disagree within a frame.
            val checkState = viewModel.onCheckedChange.collectAsState()
            TelmexCheckBox(checkState.value, deleteAccountFields, viewModel)
            TextSM(
                modifier = Modifier.padding(top = margin_xxxs),
                text = deleteAccountFields.paragraphOne,
                textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                textAlign = TextAlign.Center
            )
            // The button is enabled only while the collected check state is true. Until the user
            // ticks the box, onButtonClick cannot fire from this button.
            CmPrimaryButtonLG(
                true,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = size_icon_sm),
                isEnabled = checkState.value,
                buttonLabel = deleteAccountFields.buttonTitle,
                onClick = onButtonClick
            )
        }
    }
}
