/*
 * Shows a dialog for adding an item to one of the user's playlists, built from a paged list of
 * playlists and a button for creating a new one. The stateful AddToPlaylist collects the view
 * model's result state and paged playlists, and wraps row taps so they publish bus events before
 * calling the view model. AddToPlaylistStatusHandler then picks what to render from that result: a
 * loader, a duplicate-confirmation dialog, a success dialog, navigation to playlist creation, or
 * the list itself. The stateless AddToPlaylist overload draws the contextual menu, and the
 * duplicate dialog feeds a forced add or a state reset back into the view model.
 */
package com.fenrofen.presentation.dialog.contextmenu.addtoplaylist

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.alrarix.fragments.DuplicatedSongDialogFragment
import com.alrarix.models.PlaylistVO
import com.fenrofen.domain.common.AddToPlaylistUseCase
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.presentation.dialog.contextmenu.ContextualMenuScope
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_ml
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.margin_xxxs
import com.fenrofen.ui.designtokens.nav_sm
import com.fenrofen.ui.view.CmPrimaryIconTextButtonLG
import com.fenrofen.ui.view.CmImageCollage
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.ui.view.CMLoader
import com.fenrofen.ui.view.ParagraphMD
import com.fenrofen.ui.view.ParagraphXS
import com.fenrofen.ui.view.TextMD
import com.fenrofen.utils.AppEventBus
import com.fenrofen.utils.AppEventBusController
import com.fenrofen.utils.AppEventType
import com.fenrofen.utils.Toast
import com.fenrofen.utils.isValidList
import com.fenrofen.utils.ui.rememberCmWindow
import com.draralor.imk.customviews.dialogs.DialogCustom

/**
 * Stateful entry point. comesFromPlayer defaults to false and only decides whether a tap also
 * publishes the reload event.
 */
@Composable
fun AddToPlaylist(
    fragmentManager: FragmentManager,
    viewModel: AddToPlaylistDialogViewModel,
    imageManager: ImageManagerRepository,
    navigateToNewPlaylist: (ContextMenuType.PlaylistOptions) -> Unit,
    onDismiss: () -> Unit,
    activity: Activity,
    comesFromPlayer: Boolean = false
) {
    val context = LocalContext.current
    val fields = viewModel.fields
    // Each new value from the view model's result flow recomposes this function and is routed
    // through the status handler below.
    val state = viewModel.result.collectAsState()

    // Paged playlists are collected here once and handed down, so the list and its footer loader
    // read the same load state.
    val items = viewModel.playlists.collectAsLazyPagingItems()

    // The bus event is published before the view model is asked to add. Listeners therefore
    // receive it even when the add ends as AlreadyExist or Error.
    val onItemClick: (String) -> Unit = { id ->
        AppEventBusController.publishEvent(AppEventBus(AppEventType.ITEM_ADDED_TO_PLAYLIST, id))

        if (comesFromPlayer) {
            // Sent only when the dialog was opened from the player, with no payload.
            AppEventBusController.publishEvent(AppEventBus(AppEventType.ADD_TO_PLAYLIST_RELOAD, null))
        }

        viewModel.onAddClick(
            context = context,
            playlistId = id
        )
    }

    // A bound reference, so the click goes straight to this view model instance.
    val onNewPlaylistClick: () -> Unit = viewModel::onCreateNewPlaylistClick

    // Only Error is handled here. Every other result falls to the empty branch and is left to the
    // status handler.
    when(state.value) {
        is AddToPlaylistUseCase.Result.Error -> {
            // Error also reaches the handler's else branch, so the playlist list stays on screen
            // while the message is passed to Toast.
            Toast((state.value as AddToPlaylistUseCase.Result.Error).message)
        }
        else -> {}
    }

    // The trailing lambda becomes mainView, which is rendered for null, Error and any other
    // unmatched result.
    AddToPlaylistStatusHandler(
        context = context,
        manager = fragmentManager,
        result = state.value,
        model = viewModel,
        navigateToNewPlaylist = navigateToNewPlaylist,
        activity = activity,
        onDismiss = onDismiss
    ) {
        // The named arguments resolve this call to the stateless overload, not to a recursive call
        // of this function.
        AddToPlaylist(
            dialogTitle = fields.addToListTitle,
            newPlaylistLabel = fields.newPlayListText,
            playlists = items,
            tracksLabel = fields.tracksLabel,
            onItemClick = onItemClick,
            onNewPlaylistClick = onNewPlaylistClick,
            imageManager = imageManager,
            onDismiss = onDismiss
        )
    }

}

/**
 * Chooses one view per result. Loading replaces the list with a loader, and the Added and
 * CreateNewPlaylist branches draw nothing and only run effects.
 */
@Composable
private fun AddToPlaylistStatusHandler(
    context: Context,
    manager: FragmentManager,
    result: AddToPlaylistUseCase.Result?,
    model: AddToPlaylistDialogViewModel,
    navigateToNewPlaylist: (ContextMenuType.PlaylistOptions) -> Unit,
    activity: Activity,
    onDismiss : () -> Unit,
    mainView: @Composable () -> Unit
) {
    // For CreateNewPlaylist, navigation is launched in an effect keyed on the result, so it fires
    // once per result value rather than on every recomposition.
    when (result) {
        is AddToPlaylistUseCase.Result.Loading -> {
            CmLoader()
        }
        is AddToPlaylistUseCase.Result.AlreadyExist ->
            AlreadyExistAlertHandler(
                context = context,
                playlistId = result.id,
                manager = manager,
                model = model
            )
        is AddToPlaylistUseCase.Result.Added -> {
            // Keying on result keeps the success dialog from reopening when the same result
            // recomposes.
            LaunchedEffect(result) {
                // The two branches differ only in the boolean passed to the dialog, which is
                // chosen by the entity's type.
                if (model.entity.type == 1) {
                    // The dialog's callback runs onDismiss, which closes this menu once the user
                    // leaves the confirmation.
                    DialogCustom.showAddedToYourPlaylist(activity, true) { onDismiss() }
                } else {
                    DialogCustom.showAddedToYourPlaylist(activity, false) { onDismiss() }
                }
            }
        }
        is AddToPlaylistUseCase.Result.CreateNewPlaylist ->
            LaunchedEffect(result) { navigateToNewPlaylist(result.options) }
        else -> mainView()
    }
}

/**
 * Shows the duplicate-song fragment dialog and routes the user's choice back to the view model.
 */
@Composable
private fun AlreadyExistAlertHandler(
    context: Context,
    playlistId: String,
    manager: FragmentManager,
    model: AddToPlaylistDialogViewModel
) {
    // Keyed on playlistId, so recomposing with the same id does not stack a second dialog.
    LaunchedEffect(playlistId) {
        val alertDialog = DuplicatedSongDialogFragment().apply {
            setOnAcceptDuplicateListener {
                // Repeats the add for the same playlist with forceAddToPlaylist set, which passes
                // the user's confirmation to the view model.
                model.onAddClick(
                    context = context,
                    playlistId = playlistId,
                    forceAddToPlaylist = true
                )
                // it is the dialog given to the listener. It is dismissed only after the forced
                // add has been requested.
                it.dismiss()
            }

            setOnCancelListener {
                // Cancel only resets the view model. The AlreadyExist result stays until the view
                // model emits a new one.
                model.resetState()
            }
        }

        // The class name serves as the fragment tag.
        alertDialog.show(manager, DuplicatedSongDialogFragment::class.java.name)
    }
}

/**
 * Emits the title and close icon as siblings, so their arrangement comes from the caller's header
 * slot. The modifier applies to the title only.
 */
@Composable
private fun TitleHeader(
    modifier: Modifier = Modifier,
    title: String,
    onDismiss: () -> Unit
) {
    ParagraphMD(
        modifier = modifier,
        text = title,
        textColor = StyleDictionaryColor.color_neutral_cero
    )
    // Tapping the icon calls onDismiss directly, without going through the view model.
    Icon(
        painter = painterResource(id = com.draralor.imk.lib.R.drawable.btn_close_white),
        contentDescription = "Close",
        modifier = Modifier.clickable(onClick = onDismiss),
        tint = StyleDictionaryColor.color_neutral_cero
    )
}

/**
 * Stateless overload that only renders. Every action leaves through the callbacks it receives.
 */
@Composable
fun AddToPlaylist(
    dialogTitle: String,
    newPlaylistLabel: String,
    playlists: LazyPagingItems<PlaylistVO>,
    onItemClick: (String) -> Unit,
    onNewPlaylistClick: () -> Unit,
    imageManager: ImageManagerRepository,
    onDismiss: () -> Unit,
    tracksLabel: String
) {
    val cmWindow = rememberCmWindow()

    // The first lambda fills the menu header and the trailing lambda fills its body.
    ContextualMenuScope.Builder().build(cmWindow).ContextualMenu(
        { modifier ->
            TitleHeader(
                modifier = modifier,
                title = dialogTitle,
                onDismiss = onDismiss
            )
        }
    ) {
        // BottomEnd places the add button over the bottom right of the list, since both are
        // children of this Box.
        Box(
            contentAlignment = Alignment.BottomEnd
        ) {
            val loadState = playlists.loadState

            // The list is padded at the bottom by nav_sm and wraps its height, while the button
            // overlays the same bottom edge.
            LazyColumn(
                modifier = Modifier
                    .padding(bottom = nav_sm)
                    .wrapContentHeight(),
                content = {
                    items(playlists.itemCount) { index ->
                        playlists[index]?.let {
                            // Reading playlists[index] is what prompts paging to load further
                            // pages. Null placeholders are skipped, so they take no row.
                            AddToPlayListDialogItem(
                                playlist = it,
                                tracksLabel = tracksLabel,
                                onItemClick = onItemClick,
                                imageManager = imageManager
                            )
                        }
                    }

                    item {
                        // The footer item is always present but only draws content while the first
                        // load or an append is running.
                        if (loadState.append is LoadState.Loading || loadState.refresh is LoadState.Loading) {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .height(20.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                CMLoader()
                            }
                        }
                    }
                }
            )

            AddToPlaylistAddButton(
                newPlaylistLabel = newPlaylistLabel,
                onNewPlaylistClick = onNewPlaylistClick
            )
        }
    }
}

/**
 * A full-width Box with the Row aligned to its bottom end keeps the button on the right edge.
 */
@Composable
fun AddToPlaylistAddButton(
    newPlaylistLabel: String,
    onNewPlaylistClick: () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .align(Alignment.BottomEnd),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            CmPrimaryIconTextButtonLG(
                iconRes = com.draralor.imk.lib.R.drawable.ic_dialog_add_to_playlist,
                buttonLabel = newPlaylistLabel,
                onClick = onNewPlaylistClick
            )
        }
    }
}

@Composable
fun AddToPlayListDialogItem(
    playlist: PlaylistVO,
    onItemClick: (String) -> Unit,
    imageManager: ImageManagerRepository,
    tracksLabel: String
) {
    // The whole row is the touch target, with a bounded ripple, and the playlist id is passed on
    // as a string.
    Row(
        modifier = Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = true),
                onClick = { onItemClick(playlist.id.toString()) }
            )
            .fillMaxWidth()
            .padding(vertical = margin_xxs),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // If covers fails isValidList, the collage gets a one-element list holding pathCover, or
        // an empty string when pathCover is null.
        val covers = playlist.covers.takeIf { it.isValidList() } ?: listOf(playlist.pathCover ?: "")
        CmImageCollage(
            modifier = Modifier
                .size(margin_ml),
            urls = covers,
            placeHolder = com.alrarix.models.R.drawable.cm_placeholder_playlist,
            placeHolderError = com.alrarix.models.R.drawable.cm_placeholder_playlist,
            imageManager = imageManager
        )
        // weight(1f) gives the text column all width left after the fixed-size collage.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = margin_xs),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TextMD(
                text = playlist.title,
                textColor = StyleDictionaryColor.color_neutral_cero
            )
            Row(
                modifier = Modifier.padding(top = margin_xxxs),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A missing user or missing name parts become empty strings. For example, a null
                // user with 12 tracks and label "tracks" yields "  ・ 12 tracks".
                ParagraphXS(
                    text = "${playlist.user?.firstName ?: ""} ${playlist.user?.lastName ?: ""} ・ ${playlist.numTracks} ${tracksLabel}",
                    textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                    modifier = Modifier.padding(end = 6.dp)
                )
            }
        }
    }
}
