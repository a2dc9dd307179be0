/*
 * Renders a home-screen alert card whose header, body and buttons are chosen by a HomeAlertType,
 * or only a small spacer when there is no alert. HomeAlert sizes the card from the window, then
 * stacks a header, a body and a button section, and each of these branches on the same type value.
 * The header adds a close icon wired to onDismiss, the body picks a content composable for each
 * type, and the bottom section picks one of three button layouts. Button callbacks pass straight
 * from the caller to the buttons, and the code here holds no state of its own.
 */
package com.fenrofen.presentation.home.new_home.alert

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetDefaults
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp

import com.fenrofen.domain.usecase.home.new_home.alert.HomeAlertType
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_md
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.margin_xxxs
import com.fenrofen.ui.designtokens.size_onboarding_box_lg
import com.fenrofen.ui.designtokens.size_onboarding_box_md
import com.fenrofen.ui.designtokens.size_onboarding_box_sm
import com.fenrofen.ui.view.CmAlertOutlinedButtonLG
import com.fenrofen.ui.view.CmPrimaryAlertButtonLG
import com.fenrofen.ui.view.TextLG
import com.fenrofen.utils.ui.CmWindow
import com.fenrofen.utils.ui.rememberCmWindow

import com.draralor.imk.lib.R

/**
 * Entry point for the alert: a null type gives an empty spacer, and any other type gives the full
 * card. The window parameter is only read for orientation and size, to choose the card width.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun HomeAlert(
    type: HomeAlertType?,
    onBtnPrimaryClick: () -> Unit,
    onBtnSecondaryClick: () -> Unit,
    onDismiss: () -> Unit,
    window: CmWindow = rememberCmWindow()
) {
    // With a null type only a Spacer is emitted, so the header, body and button composables are
    // only ever called with a non-null type.
    if (type != null) {
        // The outer column fills the available width and centres the fixed-width card
        // horizontally, with margin_xs above it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = margin_xs)
                .background(Color.Transparent),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Setting testTagsAsResourceId exposes test tags inside this surface, such as the
            // single button's tag below, as resource ids to UI automation tools.
            Surface(
                modifier = Modifier.semantics { testTagsAsResourceId = true },
                color = Color.Transparent,
                elevation = ModalBottomSheetDefaults.Elevation,
            ) {

                // Alert width depends on the window orientation and size
                val alertModifier = Modifier
                    .run {
                        // Landscape is checked first, so a window that is both landscape and large
                        // gets the lg width, not md. A portrait large window gets md, and every
                        // other window gets sm.
                        if (window.isLandscape()) {
                            width(size_onboarding_box_lg)
                        } else if (window.isLarge()) {
                            width(size_onboarding_box_md)
                        } else {
                            width(size_onboarding_box_sm)
                        }
                    }
                // Order matters: background wraps padding, which wraps the width. The content area
                // is the box size, the whole card is that width plus twice margin_xs, and the
                // rounded top background covers the padding too.
                val modifier = Modifier
                    .background(
                        color = StyleDictionaryColor.color_neutral_novecientos,
                        shape = RoundedCornerShape(
                            topStart = 12.dp, topEnd = 12.dp
                        )
                    )
                    .padding(margin_xs)
                    .then(
                        other = alertModifier
                    )

                Column(
                    modifier = modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Header, body and buttons are stacked top to bottom in this fixed order
                    // inside the start-aligned column.
                    HomeAlertHeader(type, onDismiss)
                    HomeAlertBody(type)
                    HomeAlertBottomSection(type, onBtnPrimaryClick, onBtnSecondaryClick)
                }
            }
        }
    } else {
        Spacer(modifier = Modifier.padding(margin_xxxs))
    }
}

/**
 * RateUs always shows two stacked, right-aligned buttons. BackgroundRestricted and Subscription
 * show one button or a centred pair, depending on the secondary label. Every other type shows only
 * the primary button.
 */
@Composable
private fun ColumnScope.HomeAlertBottomSection(
    type: HomeAlertType,
    onBtnPrimaryClick: () -> Unit,
    onBtnSecondaryClick: () -> Unit
) {
    when (type) {
        is HomeAlertType.RateUs -> {
            BottomSectionRightAligned(
                primaryButtonText = type.fields.btnPrimary,
                secondaryButtonText = type.fields.btnSecondary ?: "",
                onBtnPrimaryClick = onBtnPrimaryClick,
                onBtnSecondaryClick = onBtnSecondaryClick,
            )
        }

        is HomeAlertType.BackgroundRestricted, is HomeAlertType.Subscription -> {
            // isNullOrEmpty means an empty string also falls back to the single button. For
            // example, btnSecondary = "" gives one primary button, not a pair with a blank one.
            if (type.fields.btnSecondary.isNullOrEmpty()) {
                BottomSectionSingleButton(
                    type.fields.btnPrimary,
                    onBtnPrimaryClick
                )
            } else {
                BottomSectionCentered(
                    primaryButtonText = type.fields.btnPrimary,
                    secondaryButtonText = type.fields.btnSecondary ?: "",
                    onBtnPrimaryClick = onBtnPrimaryClick,
                    onBtnSecondaryClick = onBtnSecondaryClick,
                )
            }
        }

        else -> {
            BottomSectionSingleButton(
                type.fields.btnPrimary,
                onBtnPrimaryClick
            )
        }
    }
}

/**
 * HeaderEnrichmentResult gets no header row at all, so that alert has no close icon and this file
 * offers it no way to call onDismiss. Other types get the text group at the start and the close
 * icon at the far end.
 */
@Composable
private fun HomeAlertHeader(
    type: HomeAlertType,
    onDismiss: () -> Unit
) {
    when (type) {
        is HomeAlertType.HeaderEnrichmentResult -> {}
        else -> {
            // SpaceBetween pushes the text group to the start edge and the close icon to the end
            // edge of the full-width row.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    TextLG(
                        text = "Claro",
                        modifier = Modifier.padding(end = margin_xxxs),
                        textColor = StyleDictionaryColor.color_brand_primary_medium
                    )
                    TextLG(
                        text = "música",
                        modifier = Modifier.padding(end = margin_xxxs),
                        textColor = StyleDictionaryColor.color_neutral_cero
                    )
                    // FreeAccount shows only the first two header words. Every other type that
                    // reaches this point also shows the third word.
                    when (type) {
                        is HomeAlertType.FreeAccount -> {}
                        else -> {
                            TextLG(
                                text = "Ilimitado",
                                textColor = StyleDictionaryColor.color_neutral_cero
                            )
                        }
                    }
                }

                // Tapping this icon is the only place in this file that calls onDismiss.
                Icon(
                    painter = painterResource(id = R.drawable.btn_close_white),
                    contentDescription = "Close",
                    modifier = Modifier.clickable { onDismiss() },
                    tint = StyleDictionaryColor.color_neutral_cero
                )
            }
        }
    }
}

@Composable
private fun HomeAlertBody(type: HomeAlertType) {
    // Types without a branch here, including any added later, fall through to the empty else
    // branch, so their body is blank while the header and buttons still render.
    when (type) {
        is HomeAlertType.PinCode -> {
            PinCodeAlert(
                title = type.fields.titleText,
                text = type.fields.subtitleText,
                expirationDateText = type.fields.userDataText,
                informationText = type.fields.informationText
            )
        }

        is HomeAlertType.BackgroundRestricted -> {
            BackgroundRestrictedAlert(
                title = type.fields.titleText,
                text = type.fields.informationText ?: ""
            )
        }

        is HomeAlertType.FreeAccount -> {
            FreeAccountAlert(
                title = type.fields.titleText
            )
        }

        is HomeAlertType.Msisdn, is HomeAlertType.HeaderEnrichmentMerge -> {
            // Msisdn and HeaderEnrichmentMerge share one layout and pass the title, information
            // text and user data by position.
            UserAccountAlert(
                type.fields.titleText,
                type.fields.informationText,
                type.fields.userDataText
            )
        }

        is HomeAlertType.PinCodeSubscription -> {
            PremiumAccountAlert(
                title = type.fields.titleText,
                typeSubscription = type.fields.typeSubscription,
                informationText = type.fields.informationText,
            )
        }

        is HomeAlertType.PremiumAccount -> {
            // PremiumAccount uses the same composable as Subscription and PinCodeSubscription, but
            // passes no informationText.
            PremiumAccountAlert(
                title = type.fields.titleText,
                typeSubscription = type.fields.typeSubscription,
            )
        }

        is HomeAlertType.RateUs -> {
            RateUsAlert(
                text = type.fields.titleText
            )
        }

        is HomeAlertType.Subscription -> {
            PremiumAccountAlert(
                title = type.fields.titleText,
                typeSubscription = type.fields.typeSubscription,
                informationText = type.fields.informationText
            )
        }

        is HomeAlertType.HeaderEnrichmentResult -> {
            InfoAlert(
                text = type.fields.subtitleText
            )
        }

        else -> {}
    }
}

/**
 * Both buttons are stacked vertically, with the primary on top. The column wraps its content and
 * is pushed to the end of the parent column, and each button is also aligned to the end.
 */
@Composable
fun ColumnScope.BottomSectionRightAligned(
    primaryButtonText: String,
    secondaryButtonText: String,
    onBtnPrimaryClick: () -> Unit,
    onBtnSecondaryClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .wrapContentWidth()
            .padding(top = margin_xs)
            .align(Alignment.End),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CmPrimaryAlertButtonLG(
            buttonLabel = primaryButtonText,
            modifier = Modifier.align(Alignment.End),
            onClick = onBtnPrimaryClick,
        )
        CmAlertOutlinedButtonLG(
            buttonLabel = secondaryButtonText,
            modifier = Modifier.align(Alignment.End).padding(top=margin_xs),
            onClick = onBtnSecondaryClick,
        )
    }
}

/**
 * Used when a type has both labels: the outlined secondary button sits on the left, the primary on
 * the right, and the row is centred in the parent column with margin_sm above it.
 */
@Composable
fun ColumnScope.BottomSectionCentered(
    primaryButtonText: String,
    secondaryButtonText: String,
    onBtnPrimaryClick: () -> Unit,
    onBtnSecondaryClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .padding(top = margin_sm),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top
    ) {
        CmAlertOutlinedButtonLG(
            buttonLabel = secondaryButtonText,
            onClick = onBtnSecondaryClick
        )
        // Padding on all sides gives this spacer a width of twice margin_xxs, which forms the gap
        // between the two buttons.
        Spacer(modifier = Modifier.padding(margin_xxs))
        CmPrimaryAlertButtonLG(
            buttonLabel = primaryButtonText,
            onClick = onBtnPrimaryClick
        )
    }
}

@Composable
fun ColumnScope.BottomSectionSingleButton(
    primaryButtonText: String,
    onBtnPrimaryClick: () -> Unit,
) {
    // The test tag lets UI tests find this button, and the semantics flag set in HomeAlert exposes
    // it as a resource id.
    CmPrimaryAlertButtonLG(
        buttonLabel = primaryButtonText,
        modifier = Modifier
            .align(Alignment.End)
            .padding(top = margin_md)
            .testTag("welcome_dialog_button"),
        onClick = onBtnPrimaryClick
    )
}
