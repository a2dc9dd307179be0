/*
 * Shows a delete-account confirmation dialog whose body changes with the interaction state the
 * view model emits. DeleteAccountDialogScreen reads the title, paragraph and button text from
 * viewModel.fields and wraps DeleteAccountContent in InteractionHandler. InteractionHandler
 * collects deleteAccountInteraction and shows either a retry alert, a loader, the deletion
 * callback or the normal content. Pressing confirm passes the Activity to the view model, and what
 * appears next depends only on the interaction it then emits.
 */
package com.fenrofen.presentation.dialog.deleteaccount

import android.app.Activity
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.fenrofen.entity.home.new_home.deleteaccount.DeleteAccountDialogInteraction
import com.fenrofen.presentation.home.new_home.RetryDialogAlert
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.cover_sm
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.ui.view.CmPrimaryButtonLG
import com.fenrofen.ui.view.ParagraphSM
import com.fenrofen.ui.view.TextLG
import com.draralor.imk.lib.R
import kotlinx.coroutines.launch

@Composable
fun DeleteAccountContent(
    requireActivity: Activity,
    viewModel: DeleteAccountDialogViewModel,
    header: String,
    paragraph: String,
    onSaveLabel: String,
    onDismiss: () -> Unit
) {


    // The height wraps the column, so the column's BottomCenter alignment only has an effect if a
    // parent makes the box taller than its content.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(StyleDictionaryColor.color_neutral_novecientos),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.padding(margin_xs),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // Weight 1f gives the header all the leftover row width, so a long title wraps
                // instead of pushing the close icon off the end.
                TextLG(
                    modifier = Modifier.weight(1f),
                    text = header,
                    textColor = StyleDictionaryColor.color_neutral_cero
                )
                // Tapping the icon only calls onDismiss. Unlike the retry alert's dismiss path, it
                // does not call onHideAlertDialog first.
                Icon(
                    modifier = Modifier.clickable(onClick = onDismiss),
                    painter = painterResource(id = R.drawable.btn_close_white),
                    contentDescription = "Icon button close action",
                    tint = StyleDictionaryColor.color_neutral_cero
                )
            }
            ParagraphSM(
                modifier = Modifier
                    .padding(margin_xs),
                text = paragraph,
                textColor = StyleDictionaryColor.color_neutral_cero
            )
            // The button has the fixed width cover_sm and sits at the column's end edge, with
            // padding on the end, top and bottom but none at the start.
            CmPrimaryButtonLG(
                modifier = Modifier
                    .width(cover_sm)
                    .align(Alignment.End)
                    .padding(end = margin_xs, start = 0.dp, top = margin_xs, bottom = margin_xs),
                buttonLabel = onSaveLabel
            ) {
                // The caller's Activity is handed straight to the view model on every tap, and
                // nothing here blocks repeated taps.
                viewModel.onConfirmDeleteAccount(requireActivity)
            }
        }
    }
}

@Composable
fun DeleteAccountDialogScreen(
    requireActivity: Activity,
    onDeletedAccount: (Bundle?) -> Unit,
    viewModel: DeleteAccountDialogViewModel,
    onDismiss: () -> Unit
) {
    // The content lambda is composed only in the fallback branch, so the form disappears while
    // loading, while the retry alert shows, and after deletion.
    InteractionHandler(viewModel, onDeletedAccount, onDismiss) {
        DeleteAccountContent(
            requireActivity,
            viewModel,
            viewModel.fields.title,
            viewModel.fields.paragraphOne,
            viewModel.fields.buttonTitle,
            onDismiss,
        )
    }
}

@Composable
private fun InteractionHandler(
    model: DeleteAccountDialogViewModel,
    onDeletedAccount: (Bundle?) -> Unit,
    onDismiss: () -> Unit,
    mainView: @Composable () -> Unit,
) {
    // The retry coroutine runs in this composition-bound scope, so it is cancelled if
    // InteractionHandler leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // Starting from None means the first frame shows the normal content until the flow emits.
    when (val interaction =
        model.deleteAccountInteraction.collectAsState(initial = DeleteAccountDialogInteraction.None).value) {
        is DeleteAccountDialogInteraction.RetryDialog -> {
            // Destructuring takes the interaction's first two components: the dialog texts and the
            // retry action.
            val (errorDialog, onRetry) = interaction
            // The first lambda is the dismiss action and the second is retry. Both hide the alert
            // through the model before acting.
            RetryDialogAlert(
                {
                    model.onHideAlertDialog()
                    onDismiss()
                },
                {
                    model.onHideAlertDialog()
                    coroutineScope.launch {
                        onRetry()
                    }
                },
                errorDialog.contentText,
                errorDialog.titleText,
                errorDialog.rightButton,
                errorDialog.leftButton,
            )
        }

        is DeleteAccountDialogInteraction.DeletedAccount -> {
            // After the composition: the dialog it dismisses disposes this composition.
            SideEffect { onDeletedAccount(interaction.bundle) }
        }

        is DeleteAccountDialogInteraction.Loading -> {
            // The loader takes the place of the whole dialog body, not just the button.
            CmLoader()
        }

        else -> {
            // This branch covers None and any interaction type not matched above.
            mainView()
        }
    }
}
