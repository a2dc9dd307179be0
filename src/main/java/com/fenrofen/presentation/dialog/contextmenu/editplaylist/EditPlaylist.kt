/*
 * Shows the context menu for one playlist and routes its actions back to the caller. The stateful
 * EditPlaylist reads the flows of EditPlaylistDialogViewModel, initializes it once, and then shows
 * exactly one thing: a loader, a retry or confirmation dialog, a download-result effect, an error
 * dialog, or the menu itself. The stateless EditPlaylist overload builds the menu with
 * ContextualMenuScope. It picks which items to show from connectivity, ownership, account tier and
 * playlist type. Each item's lambda calls the view model or nav, and the resulting state changes
 * feed back into the stateful branch choice.
 */
package com.fenrofen.presentation.dialog.contextmenu.editplaylist

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import com.alrarix.models.PlaylistVO
import com.alrarix.utils.PlaylistUtils
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.dialog.ContextualMenuDialogFields
import com.fenrofen.entity.home.new_home.alert.PlayListInteraction
import com.fenrofen.presentation.dialog.ContextualSubMenuNav
import com.fenrofen.presentation.dialog.contextmenu.ContextualMenuScope
import com.fenrofen.presentation.dialog.contextmenu.ItemControl
import com.fenrofen.presentation.dialog.contextmenu.ItemPlayListDownloadControl
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxxs
import com.fenrofen.ui.designtokens.size_button_md
import com.fenrofen.ui.view.CmDialogTwoActions
import com.fenrofen.ui.view.CmImageCollage
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.ui.view.CompleteDataErrorDialogHandler
import com.fenrofen.ui.view.TextMD
import com.fenrofen.ui.view.TextSM
import com.fenrofen.utils.isValidString
import com.fenrofen.utils.ui.rememberCmWindow
import com.draralor.imk.lib.R
import com.draralor.imk.services.Connectivity
import kotlinx.coroutines.delay
import kotlin.collections.listOf

@Composable
fun EditPlaylist(
    nav: ContextualSubMenuNav,
    playList: PlaylistVO,
    isGoBack: Boolean?,
    isFromLikedSongs: Boolean,
    onDismiss: () -> Unit,
    onDownloadPlaylist: (Int) -> Unit,
    onAtDownloadPremiumAlert: () -> Unit,
    onPlaylistDeleted: (Boolean) -> Unit,
    onPlaylistDownloadDeleted: (Boolean, Int) -> Unit,
    viewModel: EditPlaylistDialogViewModel,
    fragmentManager: FragmentManager,
    imageManagerRepository: ImageManagerRepository,
) {
    val context = LocalContext.current
    val dialogFields by viewModel.dialogFields
    val deleteDialogConfirmation by viewModel.deleteDialogConfirmation.collectAsState()
    val playlistDeletionStatus by viewModel.playlistDeletionStatus.collectAsState()
    val downloadStatus by viewModel.playlistDownloadStatus.collectAsState()
    val isPremiumAccount: Boolean = viewModel.isPremiumAccount
    val errorMsg by viewModel.errorMessage.collectAsState()
    val isBaseControlsVisible: Boolean = viewModel.isBaseControlsVisible
    val stateDownloaded by viewModel.stateDownload.collectAsState()
    val isOfflineMode = Connectivity.isOfflineMode(context)

    // Keyed on Unit, so it runs once while this composable stays in composition. Later changes to
    // playList or connectivity do not reinitialize the view model; only the isOfflineMode value
    // from the first composition reaches it.
    LaunchedEffect(Unit) {
        viewModel.initializeFields(playList, isOfflineMode, isFromLikedSongs)
    }
    // This sits outside the when below, so premium-alert interactions are handled whichever branch
    // is currently shown.
    PlaylistInteractionHandler(viewModel, onAtDownloadPremiumAlert)
    // The dialog closes only when onAddNextClick returns true; otherwise it stays open.
    val handleAddMyNextToPlaylist = {
        val okToDismissEditPlaylist = viewModel.onAddNextClick(context, playList)
        if (okToDismissEditPlaylist) {
            onDismiss.invoke()
        }
    }
    // Unlike the add-next handler, this one dismisses after every call, whatever onAddLastTrack
    // does.
    val handleAddLastToPlaylist = {
        viewModel.onAddLastTrack(context, playList)
        onDismiss.invoke()
    }
    // This only starts the deletion. The UI reacts through playlistDeletionStatus, which drives
    // the first three branches of the when below.
    val handleDeletePlaylist: () -> Unit = {
        viewModel.deletePlaylist(context, playList, false)
    }

    when {
        // The first matching condition wins. While a deletion is loading, succeeded or awaiting
        // retry, the confirmation dialog, download state, error and menu are all hidden.
        playlistDeletionStatus is Status.Loading -> {
            CmLoader()
        }

        // The effect is keyed on the status, so the callback fires once per Success value. When
        // isGoBack is null it falls back to !isDeleteDownloadOnly. In the download-only path that
        // gives onPlaylistDownloadDeleted(false, id); in the full-deletion path it gives
        // onPlaylistDeleted(true).
        playlistDeletionStatus is Status.Success -> LaunchedEffect(playlistDeletionStatus) {
            if (viewModel.isDeleteDownloadOnly) {
                onPlaylistDownloadDeleted(isGoBack ?: !viewModel.isDeleteDownloadOnly, playList.id)
            } else {
                onPlaylistDeleted(isGoBack ?: !viewModel.isDeleteDownloadOnly)
            }
        }

        playlistDeletionStatus is Status.Retry -> {
            // Destructures Retry into its dialog texts and retry action; this local dialogFields
            // shadows the outer one inside this branch. The left button retries and the right
            // button dismisses the alert.
            val (dialogFields, retry) = playlistDeletionStatus as Status.Retry
            CmDialogTwoActions(
                title = dialogFields.titleText,
                body = dialogFields.contentText,
                leftTxt = dialogFields.leftButton,
                rightTxt = dialogFields.rightButton,
                onClickRight = { viewModel.dismissAlertRetryDeletion() },
                onClickLeft = retry,
            )
        }

        // Shown while the view model holds confirmation fields; the title is left blank. Here the
        // left button cancels and the right confirms, which is the reverse of the retry dialog.
        // Offline mode is queried again at click time rather than reusing the value read at
        // composition.
        deleteDialogConfirmation != null -> {
            CmDialogTwoActions(
                title = "",
                body = deleteDialogConfirmation!!.contentText,
                leftTxt = deleteDialogConfirmation!!.leftButton,
                rightTxt = deleteDialogConfirmation!!.rightButton,
                onClickLeft = { viewModel.dismissDeleteDialogConfirmation() },
                onClickRight = {
                    viewModel.onConfirmationDeletePlaylist(
                        context,
                        playList.id.toString(),
                        Connectivity.isOfflineMode(context)
                    )
                },
            )
        }

        // Download progress gets the same loader as deletion, but only when no deletion state or
        // confirmation is pending.
        downloadStatus is Status.Loading -> {
            CmLoader()
        }

        // If data is true, stateDownloaded is forwarded once per Success value. If data is false,
        // the menu closes after a 200 ms delay. That effect is keyed on Unit, so it runs once
        // while this branch stays composed.
        downloadStatus is Status.Success -> {
            if ((downloadStatus as Status.Success<Boolean>).data) {
                LaunchedEffect(downloadStatus) { onDownloadPlaylist(stateDownloaded) }
            } else {
                LaunchedEffect(Unit) {
                    delay(200)
                    onDismiss()
                }
            }
        }

        else -> {
            // A valid error message takes priority over the menu. The handler gets a reset
            // callback to clear it, plus onDismiss.
            if (errorMsg.isValidString()) {
                CompleteDataErrorDialogHandler(
                    fragmentManager,
                    errorMsg,
                    { viewModel.resetErrorMessage() },
                    onDismiss
                )
            } else {
                // Calls the stateless overload. The edit and add-to-list lambdas notify the view
                // model before navigating, and the close lambda notifies it before dismissing.
                EditPlaylist(
                    context,
                    playList,
                    viewModel.getPlayListSize(playList),
                    with(viewModel) { playList.getHeaderSubtitle() },
                    viewModel.getTextByState(
                        stateDownloaded,
                        dialogFields
                    ),
                    stateDownloaded,
                    dialogFields,
                    handleAddMyNextToPlaylist,
                    handleAddLastToPlaylist,
                    {
                        viewModel.editClick(playList)
                        nav.navigateToEditPlaylist(playList)
                    },
                    handleDeletePlaylist,
                    {
                        viewModel.addList(playList)
                        nav.navigateToAddList(playList)
                    },
                    { nav.navigateToShareScreen(playList) },
                    {
                        viewModel.onDownloadPlaylistClick(playList, context)
                    },
                    {
                        viewModel.closeDialog(playList)
                        onDismiss()
                    },
                    isPremiumAccount,
                    isBaseControlsVisible,
                    isFromLikedSongs,
                    imageManagerRepository
                )
            }
        }
    }
}

/**
 * Collects the interaction flow with None as its initial value. Any non-None value is reset by the
 * effect, while the premium-alert callback is invoked directly during composition. Each
 * composition that still sees ShowAtDownloadPremiumAlert before the reset lands therefore calls
 * onAtDownloadPremiumAlert again.
 */
@Composable
private fun PlaylistInteractionHandler(
    viewModel: EditPlaylistDialogViewModel,
    onAtDownloadPremiumAlert: () -> Unit
) {
    val playListInteraction by viewModel.playListInteraction.collectAsState(
        PlayListInteraction.None)
    LaunchedEffect(playListInteraction) {
        // Any received interaction is reset back to None
        if (playListInteraction != PlayListInteraction.None) {
            viewModel.resetInteractions()
        }
    }
    if (playListInteraction is PlayListInteraction.ShowAtDownloadPremiumAlert) {
        onAtDownloadPremiumAlert.invoke()
    }
}

// Playlists of type 4 additionally depend on whether the current user owns them
fun isPlaylistEditable(online: Boolean, playList: PlaylistVO, context: Context): Boolean =
    if (online) {
        // Offline always yields false. Online, type 4 requires the current user to own the
        // playlist before isEditable counts. For example, an online, type 4, non-owned playlist
        // gives false; an online playlist of another type returns isEditable unchanged.
        if (playList.playlistType == 4)
            if (PlaylistUtils.isOwnerUserPlaylist(playList, context))
                playList.isEditable
            else false
        else
            playList.isEditable
    } else false

/**
 * Same ownership rule as isPlaylistEditable, but using isRemovable, and offline returns true. So
 * an offline playlist always shows the delete item, whatever its type or flags.
 */
fun isPlaylistRemovable(online: Boolean, playList: PlaylistVO, context: Context): Boolean =
    if (online) {
        if (playList.playlistType == 4)
            if (PlaylistUtils.isOwnerUserPlaylist(playList, context))
                playList.isRemovable
            else false
        else
            playList.isRemovable
    } else true

/**
 * Stateless menu body. The visibility of every item is recomputed from its inputs and from
 * connectivity on each recomposition.
 */
@Composable
fun EditPlaylist(
    context: Context,
    playList: PlaylistVO,
    playListSize: Int,
    headerSubtitle: String,
    textByState: String,
    stateDownload: Int,
    dialogFields: ContextualMenuDialogFields,
    onNextTrackClick: () -> Unit,
    onLastTrackClick: () -> Unit,
    onEditClick: () -> Unit,
    onDeletePlaylist: () -> Unit,
    onAddToList: () -> Unit,
    onShareClick: () -> Unit,
    onDownloadPlaylist: () -> Unit,
    onDismiss: () -> Unit,
    isPremiumAccount: Boolean,
    isBaseControlsVisible: Boolean,
    isFromLikedSongs: Boolean,
    imageManagerRepository: ImageManagerRepository
) {
    // Connectivity is read here independently of the caller, so the menu follows the current
    // network state at each recomposition.
    val isOnline = !Connectivity.isOfflineMode(context)
    val isEditable = isPlaylistEditable(isOnline, playList, context)

    val isRemovable = isPlaylistRemovable(isOnline, playList, context)
    // A plain string comparison on entityType; a null entityType gives false. When it matches, the
    // add and share items are hidden.
    val isFavoritePlaylist = "favorite_list" == playList.entityType
    val window = rememberCmWindow()
    // The builder enables the separator spacing options, then builds against the remembered window
    // before rendering the menu.
    ContextualMenuScope.Builder()
        .separatorSpacing(true)
        .separatorBottomSpacing(true)
        .build(window)
        .ContextualMenu(
            headingContent = { modifier ->
                EditPlaylistHeader(
                    modifier,
                    playList.covers ?: listOf(playList.coverPhoto ?: ""),
                    isFavoriteList = isFromLikedSongs,
                    playList.title,
                    headerSubtitle,
                    dialogFields.songsLabel,
                    playListSize,
                    onDismiss,
                    imageManagerRepository
                )
            },
            itemsContent = {
                if (isOnline) {
                    // The download item is shown only online; its label comes from the caller's
                    // getTextByState result for the current download state.
                    ItemPlayListDownloadControl(
                        stateDownload,
                        contentDescription = "Playlist options, download icon",
                        onDownloadPlaylist = { onDownloadPlaylist() },
                        playlistVO = playList,
                        actionLabel = textByState
                    )
                }
                if (isPremiumAccount && isBaseControlsVisible) {
                    // Both conditions come from view-model properties that are read once per
                    // composition of the stateful overload.
                    EditPlaylistPremiumControls(
                        onNext = { onNextTrackClick() },
                        nextTrackLabel = dialogFields.nextTrackLabel,
                        onLastTrack = { onLastTrackClick() },
                        lastTrackLabel = dialogFields.lastTrackLabel
                    )
                }
                if (isEditable) {
                    // Gated by isPlaylistEditable, so it never appears offline.
                    ItemControl(
                        iconResource = R.drawable.ic_edit_playlist,
                        contentDescription = "Edit playlist, edit icon",
                        onClick = { onEditClick() },
                        actionLabel = dialogFields.editLabel
                    )
                }
                if (isRemovable) {
                    // Gated by isPlaylistRemovable, so it can appear offline.
                    ItemControl(
                        iconResource = R.drawable.ic_remove_playlist,
                        contentDescription = "Edit playlist, delete icon",
                        onClick = { onDeletePlaylist() },
                        actionLabel = dialogFields.deleteLabel
                    )
                }
                if (isOnline && !isFavoritePlaylist) {
                    // Skipped offline and for the favorites entity type. Inside, the add item is
                    // further hidden for type 4.
                    EditPlaylistBaseControls(
                        playList,
                        onAddToList,
                        dialogFields.addLabel,
                        onShareClick,
                        dialogFields.shareLabel
                    )
                }
            }
        )
}

/**
 * Lays out the cover collage, then the title column and a close icon in sequence, all within the
 * heading slot. At the call site, covers fall back to a one-item list of coverPhoto, or of an
 * empty string if that is also null. The songsLabel parameter receives headerSubtitle, and
 * editLabel receives dialogFields.songsLabel.
 */
@Composable
private fun EditPlaylistHeader(
    modifier: Modifier = Modifier,
    covers: List<String>,
    isFavoriteList: Boolean,
    playListTitle: String,
    songsLabel: String,
    editLabel: String,
    playListSize: Int,
    onDismiss: () -> Unit,
    imageManagerRepository: ImageManagerRepository
) {
    // Favorites use the favorites cover for both the loading and error placeholders; every other
    // playlist uses the generic music placeholder.
    CmImageCollage(
        modifier = Modifier.size(size_button_md),
        covers,
        placeHolder = if (isFavoriteList) R.mipmap.ic_playlist_favorites_cover
        else R.drawable.cm_placeholder_music,
        placeHolderError = if (isFavoriteList) R.mipmap.ic_playlist_favorites_cover
        else R.drawable.cm_placeholder_music,
        imageManager = imageManagerRepository
    )

    Column(
        modifier = modifier.padding(start = margin_xs),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TextMD(
            text = playListTitle,
            textColor = StyleDictionaryColor.color_neutral_cero,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Row(
            modifier = Modifier.padding(top = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            TextSM(
                text = songsLabel,
                textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(end = 6.dp)
            )
            // A small rounded dot of size margin_xxxs that separates the two subtitle texts.
            Box(
                modifier = Modifier
                    .size(margin_xxxs)
                    .background(
                        color = StyleDictionaryColor.color_neutral_seiscientoscincuenta,
                        shape = RoundedCornerShape(12.dp)
                    )
            )
            // Prints the count, a space, then the label; for a playListSize of 12 the text starts
            // with 12.
            TextSM(
                text = "$playListSize $editLabel",
                textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                modifier = Modifier.padding(start = 6.dp)
            )
        }
    }
    // Tapping the close icon calls the onDismiss passed in. From the stateful overload, that
    // lambda first notifies the view model through closeDialog.
    Icon(
        painter = painterResource(R.drawable.btn_close_white),
        contentDescription = "Close",
        modifier = Modifier.clickable { onDismiss() },
        tint = StyleDictionaryColor.color_neutral_cero
    )
}

/**
 * The add item is omitted for type 4 playlists, while share always appears once this composable is
 * reached.
 */
@Composable
private fun EditPlaylistBaseControls(
    playList: PlaylistVO,
    onAddToAPlaylist: () -> Unit,
    addToListLabel: String,
    onShareClick: () -> Unit,
    shareLabel: String,
) {
    if (playList.playlistType != 4) {
        ItemControl(
            iconResource = R.drawable.ic_dialog_add_to_playlist,
            contentDescription = "Edit playlist, add icon",
            onClick = { onAddToAPlaylist() },
            actionLabel = addToListLabel
        )
    }
    ItemControl(
        iconResource = R.drawable.ic_playlist_share,
        contentDescription = "Edit playlist, share icon",
        onClick = { onShareClick() },
        actionLabel = shareLabel
    )
}

/**
 * Emits the next-track and last-track items in that order. It is only reached for premium accounts
 * with base controls visible.
 */
@Composable
private fun EditPlaylistPremiumControls(
    onNext: () -> Unit,
    nextTrackLabel: String,
    onLastTrack: () -> Unit,
    lastTrackLabel: String,
) {
    ItemControl(
        iconResource = R.drawable.ic_next_track,
        contentDescription = "Edit playlist, next track icon",
        onClick = { onNext() },
        actionLabel = nextTrackLabel
    )
    ItemControl(
        iconResource = R.drawable.ic_last_track,
        contentDescription = "Edit playlist, last track icon",
        onClick = { onLastTrack() },
        actionLabel = lastTrackLabel
    )
}
