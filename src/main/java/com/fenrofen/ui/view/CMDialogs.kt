/*
 * Builds in-app dialogs with Compose and bridges to one fragment-based dialog. The first three
 * functions draw the same dark rounded card, with a width taken from a design token and 24dp
 * padding, inside a Dialog that ignores back press and outside taps. They differ only in their
 * controls: a close icon, one text action, or two text actions. Each stays on screen while the
 * caller keeps it in composition, so the callbacks are where the caller hides it. The last
 * function instead creates a fragment dialog whenever the error message changes and turns its
 * buttons into navigation and caller callbacks.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.fragment.app.FragmentManager

import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.size_onboarding_box_sm
import com.fenrofen.utils.isValidString
import com.draralor.imk.application.MyApplication
import com.draralor.imk.customviews.dialogs.NewIncompleteDataDialogFragment

/**
 * Shows a title row with a close icon above the body; onDismiss goes both to Dialog and to the
 * icon, but with back and outside dismissal turned off, tapping the icon is how the user reaches
 * it.
 */
@Composable
fun CmDialog(
    title: String,
    body: String,
    onDismiss: () -> Unit
) {
    // Both dismiss flags are false, so the system does not close the dialog by itself; only the
    // caller's state change removes it.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = true
        )
    ) {
        Column(
            modifier = Modifier
                .width(size_onboarding_box_sm)
                .wrapContentHeight()
                .background(
                    color = StyleDictionaryColor.color_neutral_ochocientos,
                    shape = RoundedCornerShape(12.dp),
                )
                .padding(all = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // SpaceBetween keeps the title at the start and pushes the close icon to the far end
            // of the full-width row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                TextMD(
                    text = title,
                    textColor = StyleDictionaryColor.color_neutral_cero
                )
                Icon(
                    painter = painterResource(id = com.draralor.imk.lib.R.drawable.btn_close_white),
                    contentDescription = "Close",
                    modifier = Modifier.clickable { onDismiss() },
                    tint = StyleDictionaryColor.color_neutral_cero
                )
            }
            // The 30dp gap matches the title-to-body spacing used by the other two dialogs.
            Spacer(modifier = Modifier.height(30.dp))
            ParagraphMD(
                text = body,
                textColor = StyleDictionaryColor.color_neutral_cero
            )
        }
    }
}

/**
 * onDismissRequest is an empty lambda, so the dialog can only be left through onClickBtn.
 */
@Composable
fun CmDialogSingleAction(
    title: String,
    body: String,
    btnTxt: String,
    onClickBtn: () -> Unit
) {
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = true
        )
    ) {
        Column(
            modifier = Modifier
                .width(size_onboarding_box_sm)
                .wrapContentHeight()
                .background(
                    color = StyleDictionaryColor.color_neutral_ochocientos,
                    shape = RoundedCornerShape(12.dp),
                )
                .padding(all = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TextMD(
                text = title,
                textColor = StyleDictionaryColor.color_neutral_cero
            )
            Spacer(modifier = Modifier.height(30.dp))
            ParagraphMD(
                text = body,
                textColor = StyleDictionaryColor.color_neutral_cero
            )
            // The 60dp gap separates the body from the action row, the same spacing
            // CmDialogTwoActions uses.
            Spacer(modifier = Modifier.height(60.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                // padding is applied before clickable, so the 20dp horizontal margin sits outside
                // the tap target rather than enlarging it.
                TextMD(
                    text = btnTxt,
                    textColor = StyleDictionaryColor.color_neutral_cero,
                    modifier = Modifier
                        .padding(horizontal = 20.dp, vertical = 0.dp)
                        .clickable { onClickBtn() },
                )
            }
        }
    }
}

/**
 * Like the single-action variant, this dialog has no dismiss path of its own; the user must choose
 * one of the two actions.
 */
@Composable
fun CmDialogTwoActions(
    title: String,
    body: String,
    leftTxt: String,
    rightTxt: String,
    onClickLeft: () -> Unit,
    onClickRight: () -> Unit,
) {
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = true
        )
    ) {
        Column(
            modifier = Modifier
                .width(size_onboarding_box_sm)
                .wrapContentHeight()
                .background(
                    color = StyleDictionaryColor.color_neutral_ochocientos,
                    shape = RoundedCornerShape(12.dp),
                )
                .padding(all = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // When the title fails isValidString, both the title and its 30dp spacer are skipped,
            // so the body starts at the top of the card.
            if (title.isValidString()) {
                TextMD(
                    text = title,
                    textColor = StyleDictionaryColor.color_neutral_cero,
                )
                Spacer(modifier = Modifier.height(30.dp))
            }

            ParagraphMD(
                text = body,
                textColor = StyleDictionaryColor.color_neutral_cero
            )
            Spacer(modifier = Modifier.height(60.dp))
            // SpaceAround gives the two actions equal space on both sides instead of pinning them
            // to the edges.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                TextMD(
                    text = leftTxt,
                    textColor = StyleDictionaryColor.color_neutral_cero,
                    modifier = Modifier.clickable { onClickLeft() },
                )
                TextMD(
                    text = rightTxt,
                    textColor = StyleDictionaryColor.color_neutral_cero,
                    modifier = Modifier.clickable { onClickRight() },
                )
            }
        }
    }
}

/**
 * The fragment is shown through fragmentManager, so once shown it is owned by that manager and not
 * by composition.
 */
@Composable
fun CompleteDataErrorDialogHandler(
    fragmentManager: FragmentManager,
    errorMessage: String,
    onResetErrorMessage: () -> Unit,
    onAcceptClick: () -> Unit
) {
    // A new fragment is built and shown once per error message, and each one holds its own listener.
    LaunchedEffect(errorMessage) {
    // LaunchedEffect is keyed on errorMessage, so recomposing with the same message does not show
    // a second dialog; a different message creates a fresh one.
    val dialog = NewIncompleteDataDialogFragment()

    dialog.setCustomMessage(errorMessage)
    // The listener captures this dialog instance so each button can dismiss the exact fragment it
    // belongs to.
    dialog.setButtonsClickListener(object : NewIncompleteDataDialogFragment.ButtonsClickListener {
        override fun onClickAccept() {
            // The dialog is dismissed first, then the activity reference held by MyApplication
            // navigates to RootNavigation.MY_DATA.
            dialog.dismiss()
            MyApplication.getResponsiveUIActivityReference().navigateTo(
                RootNavigation.MY_DATA
            )
            // The accept path calls onAcceptClick but not onResetErrorMessage; only the cancel
            // path clears the message.
            onAcceptClick()
        }

        override fun onClickCancel() {
            dialog.dismiss()
            // Clearing the message through the caller changes the LaunchedEffect key, so a later
            // error, even one with the same text, can show the dialog again.
            onResetErrorMessage()
        }
    })

    // The dialog is added in a new transaction under the "IncompleteDataDialog" tag, and
    // cancelling the effect when composition ends does not dismiss it.
    dialog.show(
        fragmentManager.beginTransaction(),
        "IncompleteDataDialog"
    )
    }
}
