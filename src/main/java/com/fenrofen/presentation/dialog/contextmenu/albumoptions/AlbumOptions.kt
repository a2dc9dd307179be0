/*
 * Shows an album's context menu in Compose, driven by AlbumOptionsDialogViewModel. The public
 * AlbumOptions reads the view model's state: premium visibility, the delete-dialog flag, the
 * favorite flag, the download state and the download status. It wires each menu action to a view
 * model call followed by navigation, a caller callback or dismissal. It then uses the download
 * status to choose between a loader, handing off the download, or the menu itself. The private
 * AlbumOptions overload builds a ContextualMenuScope with AlbumHeader on top, then premium and
 * base controls. PlaylistInteractionHandler turns one-shot playlist interactions from the view
 * model into the premium alert callback.
 */
package com.fenrofen.presentation.dialog.contextmenu.albumoptions

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.alrarix.models.AlbumVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.dialog.AlbumOptionsDialogFields
import com.fenrofen.entity.home.new_home.alert.PlayListInteraction
import com.fenrofen.presentation.dialog.ContextualSubMenuNav
import com.fenrofen.presentation.dialog.contextmenu.ContextualMenuScope
import com.fenrofen.presentation.dialog.contextmenu.ItemAlbumDownloadControl
import com.fenrofen.presentation.dialog.contextmenu.ItemControl
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxxs
import com.fenrofen.ui.designtokens.size_button_md
import com.fenrofen.ui.view.CmDialogTwoActions
import com.fenrofen.ui.view.CmImage
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.ui.view.ParagraphXS
import com.fenrofen.ui.view.TextMD
import com.fenrofen.utils.ui.rememberCmWindow
import com.draralor.imk.services.Connectivity

/**
 * Callers pass the menu texts twice: menuFields labels the items, while the delete dialog reads
 * viewModel.menuFields.errorDialogFields, so both must be populated.
 */
@Composable
fun AlbumOptions(
    album: AlbumVO,
    context: Context,
    nav: ContextualSubMenuNav,
    menuFields: AlbumOptionsDialogFields,
    viewModel: AlbumOptionsDialogViewModel,
    onDownloadAlbum: (AlbumVO, Int) -> Unit,
    onAtDownloadPremiumAlert: () -> Unit,
    onDismiss: () -> Unit,
    onFavorite: (album: AlbumVO) -> Unit,
    imageManager: ImageManagerRepository,
    onDeleteAlbum: (Int) -> Unit,
    onAlbumDownloadDeleted: (Int) -> Unit,
) {
    // Read as a plain property, unlike the collected flows below, so this composable does not
    // subscribe to changes in its value.
    val isPremiumControlsVisible = viewModel.isPremiumControlsVisible
    // Delegated with `by`, so flipping the view model's state recomposes this function and shows
    // or hides the dialog below.
    val showDeleteDialog by viewModel.showDeleteDialog
    val isAlbumMarkAsFavorite by viewModel.isAlbumMarkAsFavorite.collectAsState()
    val stateDownload by viewModel.stateDownload.collectAsState()
    val albumDownloadStatus by viewModel.albumDownloadStatus.collectAsState()

    // Keyed on Unit, so initialization runs once while this composable stays in composition; a
    // different album passed later does not re-run it.
    LaunchedEffect(Unit) { viewModel.initializeViewModel(album) }
    // Placed before the status branch so the premium alert can fire whether the loader, the
    // hand-off or the menu is currently shown.
    PlaylistInteractionHandler(viewModel, onAtDownloadPremiumAlert)
    // The delete confirmation is drawn alongside whichever branch the status picks below. Both
    // buttons hide the dialog first; only the right one then calls confirmDeleteAlbum, passing
    // along the caller's two deletion callbacks.
    if (showDeleteDialog) {
        CmDialogTwoActions(
            title = viewModel.menuFields.errorDialogFields.titleText,
            body = viewModel.menuFields.errorDialogFields.contentText,
            leftTxt = viewModel.menuFields.errorDialogFields.leftButton,
            rightTxt = viewModel.menuFields.errorDialogFields.rightButton,
            onClickLeft = { viewModel.hideDialogDelete() },
            onClickRight = {
                viewModel.hideDialogDelete()
                viewModel.confirmDeleteAlbum(album, onDeleteAlbum, onAlbumDownloadDeleted)
            },
        )
    }

    // Goes straight to the artist screen only when there is exactly one id. An artistId of size 1
    // uses artistId[0]; sizes 0 or 2+ both open the artist submenu instead.
    val onArtistClick = {
        if (album.artistId.size == 1) {
            nav.navigateToArtistScreen(album.artistId[0], context)
        } else {
            nav.navigateToArtistMenu(album)
        }
    }

    // Passes isDeleteDownloadOnly = false. The item that triggers this is rendered only when
    // offline (see AlbumOptionsBaseControls).
    val onDeleteClick = {
        viewModel.deleteAlbumOffline(isDeleteDownloadOnly = false)
    }

    // Both queue actions call the view model before onDismiss, so the album is queued even though
    // the menu closes right after.
    val onAddNextClick = {
        viewModel.onAddNextClick(album)
        onDismiss()
    }

    val onLastClick = {
        viewModel.onLastClick(album)
        onDismiss()
    }
    // The view model receives the context, then the caller's onFavorite is notified with the same
    // album, and only then is the menu dismissed.
    val onFavoriteClick = {
        viewModel.onFavoriteClick(context, album)
        onFavorite(album)
        onDismiss()
    }

    // Loading replaces the whole menu with a loader. Success keys its effect on the status value,
    // so onDownloadAlbum fires once per distinct Success rather than on every recomposition. Null
    // and every other status render the menu.
    when (val status: Status<Boolean>? = albumDownloadStatus) {
        is Status.Loading -> CmLoader()

        // Download request accepted: hand the album and its download state to the caller
        is Status.Success -> LaunchedEffect(status) { onDownloadAlbum(album, stateDownload) }

        else -> AlbumOptions(
            context,
            album,
            isPremiumControlsVisible,
            isAlbumMarkAsFavorite,
            stateDownload,
            menuFields,
            onAddNextClick,
            onLastClick,
            { viewModel.startDownload(album, context) },
            {
                // The view model records the add click before navigation moves to the add-to-list
                // screen.
                viewModel.addClick(album)
                nav.navigateToAddList(album)
            },
            { nav.navigateToShareScreen(album) },
            onFavoriteClick,
            onArtistClick,
            onDeleteClick,
            onDismiss,
            imageManager = imageManager,
            viewModel = viewModel,
        )
    }
}

/**
 * Emits three siblings into the caller's layout: cover, text column and close icon. The supplied
 * modifier is applied only to the text column.
 */
@Composable
private fun AlbumHeader(
    modifier: Modifier,
    coverUrl: String?,
    title: String,
    subtitle: String,
    playListSize: Int,
    songsText: String,
    onDismiss: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    CmImage(
        modifier = Modifier.size(size_button_md),
        url = coverUrl,
        placeHolder = com.alrarix.models.R.drawable.cm_placeholder_album,
        placeHolderError = com.alrarix.models.R.drawable.cm_placeholder_album,
        contentDescription = "Album header cover",
        imageManager = imageManager,
    )
    Column(
        modifier = modifier.padding(horizontal = margin_xs),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TextMD(
            text = title,
            textColor = StyleDictionaryColor.color_neutral_cero,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Row(
            modifier = Modifier.padding(top = 2.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f, fill = false) lets a long subtitle shrink and ellipsize so the dot and
            // song count stay visible. A short subtitle takes only its own width, so the count
            // sits right after it.
            ParagraphXS(
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(end = 6.dp)
                    .weight(1f, fill = false),
                text = subtitle,
                textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Row(
                modifier = Modifier.wrapContentWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Small rounded dot of size margin_xxxs separating the subtitle from the song
                // count.
                Box(
                    Modifier
                        .size(margin_xxxs)
                        .background(
                            color = StyleDictionaryColor.color_neutral_seiscientoscincuenta,
                            shape = RoundedCornerShape(12.dp),
                        )
                        .align(Alignment.CenterVertically),
                )

                // For example, playListSize 12 with songsText "songs" renders "12 songs".
                ParagraphXS(
                    modifier = Modifier.padding(
                        start = 6.dp,
                    ),
                    text = "$playListSize $songsText",
                    textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                )
            }
        }
    }
    // Runs whatever onDismiss the caller passes; the private overload wraps it to call
    // viewModel.onDismissClick first.
    Icon(
        painter = painterResource(id = com.draralor.imk.lib.R.drawable.btn_close_white),
        contentDescription = "Close",
        modifier = Modifier.clickable(onClick = onDismiss),
        tint = StyleDictionaryColor.color_neutral_cero,
    )
}

/**
 * Online, the order is download, share, add, favorite, then artist. Offline, it is artist then
 * delete. Artist is the only item present in both modes.
 */
@Composable
private fun AlbumOptionsBaseControls(
    isOnline: Boolean,
    downloadLabel: String,
    onDownloadAlbum: () -> Unit,
    album: AlbumVO,
    addLabel: String,
    onAddClick: () -> Unit,
    shareLabel: String,
    onShareClick: () -> Unit,
    favoriteLabel: String,
    isAlbumMarkAsFavorite: Boolean,
    stateDownload: Int,
    onFavoriteClick: () -> Unit,
    artistLabel: String,
    onArtistClick: () -> Unit,
    deleteLabel: String,
    onDeleteClick: () -> Unit,
) {
    if (isOnline) {
        ItemAlbumDownloadControl(
            statusDownload = stateDownload,
            contentDescription = "Album options, download icon",
            onDownloadAlbum = onDownloadAlbum,
            album = album,
            actionLabel = downloadLabel,
        )
        ItemControl(
            iconResource = com.draralor.imk.lib.R.drawable.ic_playlist_share,
            contentDescription = "Album options, share icon",
            onClick = onShareClick,
            actionLabel = shareLabel,
        )
        ItemControl(
            iconResource = com.draralor.imk.lib.R.drawable.ic_dialog_add_to_playlist,
            contentDescription = "Album options, add icon",
            onClick = onAddClick,
            actionLabel = addLabel,
        )
        // Icon and tint both follow isAlbumMarkAsFavorite: a red filled heart when marked, a white
        // outline otherwise.
        ItemControl(
            iconResource = if (isAlbumMarkAsFavorite) com.draralor.imk.lib.R.drawable.ic_dialog_favorite_filled else com.draralor.imk.lib.R.drawable.ic_dialog_favorite,
            contentDescription = "Album options, favorite icon",
            onClick = onFavoriteClick,
            actionLabel = favoriteLabel,
            tintColor = if (isAlbumMarkAsFavorite) Color.Red else Color.White,
        )
    }
    // Positional arguments here map to onClick and actionLabel, so their order must match
    // ItemControl's parameters.
    ItemControl(
        com.draralor.imk.lib.R.drawable.ic_dialog_artist,
        contentDescription = "Album options, artist icon",
        onArtistClick,
        artistLabel,
    )
    if (!isOnline) {
        ItemControl(
            iconResource = com.draralor.imk.lib.R.drawable.ic_remove_playlist,
            contentDescription = "Edit playlist, delete icon",
            onClick = onDeleteClick,
            actionLabel = deleteLabel,
        )
    }
}

/**
 * The two queue actions for the next and last position; the caller decides whether they appear via
 * isPremiumControlsVisible.
 */
@Composable
private fun AlbumOptionsPremiumControls(
    nextTrackLabel: String,
    onNextTrackClick: () -> Unit,
    lastTrackLabel: String,
    onLastTrackClick: () -> Unit,
) {
    ItemControl(
        iconResource = com.draralor.imk.lib.R.drawable.ic_next_track,
        contentDescription = "Album options, next track icon",
        onClick = onNextTrackClick,
        actionLabel = nextTrackLabel,
    )
    ItemControl(
        iconResource = com.draralor.imk.lib.R.drawable.ic_last_track,
        contentDescription = "Album Options, last track icon",
        onClick = onLastTrackClick,
        actionLabel = lastTrackLabel,
    )
}

/**
 * Private overload resolved by its different parameter list (context first). It only lays out the
 * menu; all behaviour arrives through the callbacks and the view model.
 */
@Composable
private fun AlbumOptions(
    context: Context,
    album: AlbumVO,
    isPremiumControlsVisible: Boolean,
    isAlbumMarkAsFavorite: Boolean,
    stateDownload: Int,
    menuFields: AlbumOptionsDialogFields,
    onAddNextClick: () -> Unit,
    onLastClick: () -> Unit,
    onDownloadAlbum: () -> Unit,
    onAddClick: () -> Unit,
    onShareClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onArtistClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onDismiss: () -> Unit,
    imageManager: ImageManagerRepository,
    viewModel: AlbumOptionsDialogViewModel,
) {
    val window = rememberCmWindow()
    // The scope is rebuilt on each recomposition from the remembered window, with spacing enabled
    // above and below separators.
    val scope = ContextualMenuScope.Builder()
        .separatorSpacing(true)
        .separatorBottomSpacing(true)
        .build(window)
    // Checked during composition rather than observed, so a connectivity change is reflected only
    // when this function recomposes.
    val isOnline = !Connectivity.isOfflineMode(context)
    // Premium controls, when visible, come before the base controls. The download label is derived
    // from stateDownload through viewModel.getTextByState, so it changes together with the
    // download icon state.
    scope.ContextualMenu(
        headingContent = { modifier ->
            AlbumHeader(
                modifier,
                coverUrl = album.coverPhoto,
                title = album.albumName,
                subtitle = album.artistNameAsString,
                playListSize = album.numTracks,
                songsText = menuFields.contextualFields.songsLabel,
                onDismiss = {
                    viewModel.onDismissClick(album)
                    onDismiss()
                },
                imageManager,
            )
        },
        itemsContent = {
            if (isPremiumControlsVisible) {
                AlbumOptionsPremiumControls(
                    menuFields.contextualFields.nextTrackLabel,
                    onNextTrackClick = onAddNextClick,
                    menuFields.contextualFields.lastTrackLabel,
                    onLastTrackClick = onLastClick,
                )
            }
            AlbumOptionsBaseControls(
                isOnline = isOnline,
                downloadLabel = viewModel.getTextByState(stateDownload, menuFields.contextualFields),
                onDownloadAlbum = onDownloadAlbum,
                album = album,
                addLabel = menuFields.contextualFields.addLabel,
                onAddClick = onAddClick,
                shareLabel = menuFields.contextualFields.shareLabel,
                onShareClick = onShareClick,
                favoriteLabel = menuFields.favoriteLabel,
                isAlbumMarkAsFavorite = isAlbumMarkAsFavorite,
                stateDownload = stateDownload,
                onFavoriteClick = onFavoriteClick,
                artistLabel = menuFields.artistLabel,
                onArtistClick = onArtistClick,
                deleteLabel = menuFields.contextualFields.deleteLabel,
                onDeleteClick = onDeleteClick,
            )
        },
    )
}

@Composable
private fun PlaylistInteractionHandler(
    viewModel: AlbumOptionsDialogViewModel,
    onAtDownloadPremiumAlert: () -> Unit,
) {
    // Starts from None until the flow emits, so nothing fires on first composition.
    val playListInteraction by viewModel.playListInteraction.collectAsState(PlayListInteraction.None)
    // Keyed on the interaction value, so each new non-None value asks the view model to reset
    // interactions once.
    LaunchedEffect(playListInteraction) {
        if (playListInteraction != PlayListInteraction.None) {
            viewModel.resetInteractions()
        }
    }
    // Called in composition, not inside an effect, so it runs on every recomposition while the
    // collected value is ShowAtDownloadPremiumAlert.
    if (playListInteraction is PlayListInteraction.ShowAtDownloadPremiumAlert) {
        onAtDownloadPremiumAlert()
    }
}
