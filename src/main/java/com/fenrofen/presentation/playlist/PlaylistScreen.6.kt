package com.fenrofen.presentation.playlist

import android.os.Bundle
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.fragment.app.FragmentManager
import com.alrarix.interfaces.ResponsiveUICallback
import com.alrarix.models.PlaylistVO
import com.alrarix.models.interfaces.ShareInfo
import com.alrarix.models.util.SourceMenuEnum
import com.fenrofen.entity.home.new_home.alert.PlayListInteraction
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.presentation.home.new_home.RetryDialogAlert
import com.fenrofen.ui.view.CompleteDataErrorDialogHandler
import com.draralor.imk.customviews.dialogs.DialogCustom
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@Composable
private fun PlaylistOffset(
    state: LazyListState,
    model: PlaylistViewModel,
    headerHeightPx: Float,
    itemHeightPx: Float) {

    // Keyed on Unit, so this starts once and keeps the heights passed in the first composition
    // even if later ones differ.
    LaunchedEffect(Unit) {
        // Updates the header alpha while the list scrolls
        snapshotFlow { state.firstVisibleItemScrollOffset }
            .onEach {
                // Alpha only follows the scroll while the first item is visible; once it scrolls
                // away, the last value set is kept.
                if (state.firstVisibleItemIndex == 0) {
                    model.setAlphaBasedOnItemHeightAndNotification(
                        state.firstVisibleItemScrollOffset,
                        headerHeightPx,
                        itemHeightPx,
                        state.firstVisibleItemScrollOffset
                    )
                }
            }.launchIn(this)
    }
}

@Composable
private fun PlaylistInteractionHandler(
    manager: FragmentManager,
    onShuffleAlert: () -> Unit,
    onAtDownloadPremiumAlert: () -> Unit,
    onDeletePlaylistAlert: (
        successCallBack: DialogCustom.CallbackDialog,
        errorCallBack: DialogCustom.CallbackDialogCancel
    ) -> Unit,
    model: PlaylistViewModel,
    callback: ResponsiveUICallback,
    onDisplayPlaylistMenu: (PlaylistVO, Boolean) -> Unit,
    onDisplayTrackMenu: (ContextMenuType.TrackOptions) -> Unit,
    navigateTo: (RootNavigation, Bundle) -> Unit,
    showShareIntent: (ShareInfo, SourceMenuEnum) -> Unit
) {
    val scope = rememberCoroutineScope()
    // Reads as None until the view model's flow first emits.
    val state =
        model.playListInteraction.collectAsState(initial = PlayListInteraction.None)
    // Every handled interaction is consumed, except the retry dialog which stays until answered
    LaunchedEffect(state.value) {
        if (state.value != PlayListInteraction.None && state.value !is PlayListInteraction.RetryDialog) {
            model.resetInteractions()
        }
    }

    // These branches run during composition, so an event callback can fire again on recomposition
    // until the reset above replaces the value.
    when (state.value) {
        is PlayListInteraction.ShuffleAlert -> {
            // On Shuffle Playlist => Display alert
            onShuffleAlert()
        }
        is PlayListInteraction.ShowAtDownloadPremiumAlert -> {
            // Download needs premium => Display alert
            onAtDownloadPremiumAlert()
        }
        is PlayListInteraction.DeletePlaylistFromDownloadsEvent -> {
            // On Delete Playlist => Display alert
            onDeletePlaylistAlert(
                DialogCustom.CallbackDialog {
                    // Deletion happens only on confirmation; cancelling leaves the interaction to
                    // the reset above.
                    model.onDeletePlaylistFromDownloadsEvent()
                },
                DialogCustom.CallbackDialogCancel {
                })
        }
        is PlayListInteraction.DisplayContextualMenuPlaylist -> {
            val (playlistSelected, isForMyMusic) =
                state.value as PlayListInteraction.DisplayContextualMenuPlaylist
            onDisplayPlaylistMenu(playlistSelected, isForMyMusic)
        }
        is PlayListInteraction.DisplayContextualMenuTrack -> {
            val (track) =
                state.value as PlayListInteraction.DisplayContextualMenuTrack
            onDisplayTrackMenu(track)
        }
        is PlayListInteraction.NavigateTo -> {
            val (navigation, bundle) = state.value as PlayListInteraction.NavigateTo
            navigateTo(navigation, bundle)
        }
        is PlayListInteraction.ShareIntent -> {
            val (item, sourceEnum) = state.value as PlayListInteraction.ShareIntent
            showShareIntent(item, sourceEnum)
        }
        is PlayListInteraction.RetryDialog -> {
            // This dialog stays composed for as long as the RetryDialog value is held.
            val (params, fc) = state.value as PlayListInteraction.RetryDialog
            params.run {
                // The right button navigates back without resetting. The left one resets first, so
                // the dialog leaves composition, then runs the retry in a scope tied to this
                // composable.
                RetryDialogAlert(
                    onRightButton = callback::backNavigation,
                    onLeftButton = {
                        model.resetInteractions()
                        scope.launch {
                            fc.invoke()
                        }
                    },
                    contentText = contentText,
                    titleText = titleText,
                    leftButton = leftButton,
                    rightButton = rightButton
                )
            }
        }
        is PlayListInteraction.CompleteProfile ->{
            val message =
                (state.value as PlayListInteraction.CompleteProfile).message
            // Both outcomes clear the error message. The interaction itself is already consumed by
            // the reset above.
            CompleteDataErrorDialogHandler(
                manager,
                message,
                onSuccessAction = model::resetErrorMessage,
                onCancelAction = model::resetErrorMessage)
        }
        else -> Unit
    }
}
