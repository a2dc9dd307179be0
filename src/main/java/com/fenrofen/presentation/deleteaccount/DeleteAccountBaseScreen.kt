/*
 * Renders the account-deletion screen from a DeleteAccountViewModel by collecting its
 * onDeletedWasSuccess flag and switching between a pre-deletion layout and the AccountDeleted
 * confirmation. Before deletion, a body composable is picked from kindSubscription, and every body
 * gets the same deleteAccountFields, window and onShowConfirmDeleteDialog callback. Once the flag
 * turns true, AccountDeleted is wired to onClickFinish instead. Two entry points repeat this
 * logic: the public one defaults window to rememberCmWindow(), while the testing one requires the
 * caller to pass a CmWindow.
 */
package com.fenrofen.presentation.deleteaccount

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.fenrofen.entity.deleteaccount.KindSubscription
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.view.CmBackToolbar
import com.fenrofen.utils.ui.CmWindow
import com.fenrofen.utils.ui.rememberCmWindow
import org.jetbrains.annotations.VisibleForTesting

/**
 * Shows the delete-account flow for one ViewModel. Until the deletion succeeds, it shows a back
 * toolbar and a body chosen by subscription kind. After that, only the AccountDeleted screen is
 * shown. window defaults to rememberCmWindow().
 */
@Composable
fun DeleteAccountBaseScreen(
    viewModel: DeleteAccountViewModel,
    window: CmWindow = rememberCmWindow(),
    onBack: () -> Unit
) {
    // The whole screen fills the available space on the neutral background, and children stack
    // from the top-left, so the toolbar always sits above the body.
    Column(
        modifier = Modifier
            .background(StyleDictionaryColor.color_neutral_mil)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // collectAsState makes this Column recompose whenever the flag changes, so both the
        // toolbar check and the body check below read the same value in one pass and can never
        // disagree.
        val state = viewModel.onDeletedWasSuccess.collectAsState()
        if (!state.value) {
            CmBackToolbar(
                onBack = onBack,
                title = viewModel.screenName
            )
        }

        // The state is tested twice rather than in one if/else so the toolbar sits outside the
        // body switch; when true, only the confirmation is shown and the user gets no back arrow.
        if (state.value) {
            AccountDeleted(
                deletedAccountFields = viewModel.deletedAccountFields,
                window = window,
                onButtonClick = viewModel.onClickFinish
            )
        } else {
            // Only four subscription kinds map to a body; any other KindSubscription falls to the
            // empty else branch and leaves the area under the toolbar blank.
            when (viewModel.kindSubscription) {
                is KindSubscription.Without -> {
                    WithoutSubscription(
                        deleteAccountFields = viewModel.deleteAccountFields,
                        onButtonClick = viewModel.onShowConfirmDeleteDialog,
                        window = window
                    )
                }

                is KindSubscription.With -> {
                    WithSubscription(
                        deleteAccountFields = viewModel.deleteAccountFields,
                        onButtonClick = viewModel.onShowConfirmDeleteDialog,
                        window = window
                    )
                }

                is KindSubscription.WithItunes -> {
                    // Unlike the Without and With bodies, this one also receives the whole
                    // viewModel, so it can reach more than the fields passed alongside it.
                    ItunesSubscriptionL(
                        deleteAccountFields = viewModel.deleteAccountFields,
                        viewModel = viewModel,
                        onButtonClick = viewModel.onShowConfirmDeleteDialog,
                        window = window
                    )
                }

                is KindSubscription.WithTelmex -> {
                    // Like the iTunes body, this one gets the viewModel as well as the shared
                    // fields and callback.
                    TelmexSubscription(
                        deleteAccountFields = viewModel.deleteAccountFields,
                        viewModel = viewModel,
                        onButtonClick = viewModel.onShowConfirmDeleteDialog,
                        window = window
                    )
                }

                else -> {

                }
            }
        }
    }
}

/**
 * Same layout as DeleteAccountBaseScreen, but window has no default, so a test must supply its own
 * CmWindow instead of relying on rememberCmWindow().
 */
@VisibleForTesting
@Composable
fun DeleteAccountBaseScreenTesting(
    viewModel: DeleteAccountViewModel,
    window: CmWindow,
    onBack: () -> Unit
) {
    Column(
        modifier = Modifier
            .background(StyleDictionaryColor.color_neutral_mil)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The same collection as in the public screen: a change in the flag recomposes this Column
        // and swaps the toolbar and body together.
        val state = viewModel.onDeletedWasSuccess.collectAsState()
        if (!state.value) {
            CmBackToolbar(
                onBack = onBack,
                title = viewModel.screenName
            )
        }

        if (state.value) {
            AccountDeleted(
                deletedAccountFields = viewModel.deletedAccountFields,
                window = window,
                onButtonClick = viewModel.onClickFinish
            )
        } else {
            // This switch handles Without, With and WithItunes; every other kind, WithTelmex
            // included, reaches the empty else and renders no body.
            when (viewModel.kindSubscription) {
                is KindSubscription.Without -> {
                    WithoutSubscription(
                        deleteAccountFields = viewModel.deleteAccountFields,
                        onButtonClick = viewModel.onShowConfirmDeleteDialog,
                        window = window
                    )
                }

                is KindSubscription.With -> {
                    WithSubscription(
                        deleteAccountFields = viewModel.deleteAccountFields,
                        onButtonClick = viewModel.onShowConfirmDeleteDialog,
                        window = window
                    )
                }

                is KindSubscription.WithItunes -> {
                    ItunesSubscriptionL(
                        deleteAccountFields = viewModel.deleteAccountFields,
                        viewModel = viewModel,
                        onButtonClick = viewModel.onShowConfirmDeleteDialog,
                        window = window
                    )
                }

                else -> {

                }
            }
        }
    }
}
