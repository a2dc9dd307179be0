/*
 * Builds a track's context menu in Compose. The stateful TrackOptions reads state from
 * TrackOptionsDialogViewModel, shows a pending error dialog in place of the menu, and otherwise
 * turns each menu action into view model calls, navigation and dismissal. It then hands plain
 * values to the stateless TrackOptions overload. That overload builds a ContextualMenuScope,
 * checks offline mode and fills the menu with TrackOptionsHeader and TrackOptionsControls.
 * TrackOptionsControls picks the visible items from premium status, source menu, track
 * availability and connectivity.
 */
package com.fenrofen.presentation.dialog.contextmenu.trackoptions

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import com.alrarix.models.TrackVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.entity.dialog.TrackOptionsDialogFields
import com.fenrofen.presentation.dialog.ContextualSubMenuNav
import com.fenrofen.presentation.dialog.contextmenu.ContextualMenuScope
import com.fenrofen.presentation.dialog.contextmenu.ItemControl
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.presentation.dialog.contextmenu.params.SourceMenu
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.cover_xxxxs
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.view.CmImage
import com.fenrofen.ui.view.CompleteDataErrorDialogHandler
import com.fenrofen.ui.view.ParagraphXS
import com.fenrofen.ui.view.TextMD
import com.fenrofen.utils.isValidString
import com.fenrofen.utils.ui.rememberCmWindow
import com.draralor.imk.application.MyApplication
import com.draralor.imk.lib.R
import com.draralor.imk.services.Connectivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Stateful entry point. It owns the view model wiring and the coroutine scope, and each lambda it
 * builds pairs a view model call with a navigation or dismiss step before passing everything to
 * the stateless overload.
 */
@Composable
fun TrackOptions(
    fragmentManager: FragmentManager,
    trackOptions: ContextMenuType.TrackOptions,
    context: Context,
    nav: ContextualSubMenuNav,
    sourceMenu: SourceMenu?,
    viewModel: TrackOptionsDialogViewModel,
    onPlayClick: () -> Unit,
    onDismiss: () -> Unit,
    onDeliverErrorResult: () -> Unit,
    imageManager: ImageManagerRepository,
    comesFromPlayer: Boolean = false,
) {
    val track = trackOptions.track

    // Keyed on Unit, so initialization runs once when this composable enters composition, not on
    // recomposition, and not again if trackOptions later carries a different track while it stays
    // composed.
    LaunchedEffect(Unit) {
        viewModel.initializeViewModel(track.id)
    }

    val coroutineScope = rememberCoroutineScope()
    val premiumAccount = viewModel.isPremiumAccount
    val fieldsState = viewModel.fields
    val baseControlsVisible = viewModel.isBaseControlsVisible
    val isFavorite = viewModel.isTrackMarkAsFavorite.collectAsState().value
    val errorMessage = viewModel.errorDialogMessage.collectAsState().value
    // While an error message is set, only the error dialog is composed and the menu is dropped.
    // dismissErrorDialog clears the message and onDismiss closes the menu.
    if (errorMessage.isValidString()) {
        CompleteDataErrorDialogHandler(
            fragmentManager,
            errorMessage,
            viewModel::dismissErrorDialog,
            onDismiss
        )
    } else {
        val fields = fieldsState.value
        val available = viewModel.isAvailable(track)
        TrackOptions(
            context = context,
            track = track,
            isPremiumAccount = premiumAccount,
            sourceMenu = sourceMenu,
            isBaseControlsVisible = baseControlsVisible,
            isFavorite = isFavorite,
            fields = fields,
            onNextTrackClick = {
                viewModel.onAddNextTrack(track)
                onDismiss()
            },
            onLastTrackClick = {
                viewModel.onAddLastTrack(track)
                onDismiss()
            },
            onPlayClick = {
                if (trackOptions.comesFromLegacyScreens) {
                    // Legacy screens play through the view model using the item's position, then
                    // close the menu. Other callers handle play and dismissal themselves through
                    // the passed onPlayClick.
                    viewModel.onPlayClick(trackOptions.pos, track)
                    onDismiss()
                } else {
                    onPlayClick()
                }
            },
            onFavoriteClick = {
                coroutineScope.launch {
                    viewModel.onFavoriteClick(track, context)
                    // This runs in the remembered scope, so the favorite call, the 50 ms pause and
                    // the dismissal happen in order. The whole sequence is cancelled if the menu
                    // leaves composition first.
                    delay(50)
                    onDismiss()
                }
            },
            onShareClick = {
                nav.navigateToShareScreen(track)
            },
            onAlbumClick = {
                viewModel.onAlbum(track)
                nav.navigateToAlbumScreen(track.albumId)
                if (sourceMenu is SourceMenu.Player)
                    MyApplication.getResponsiveUIActivityReference().collapsePlayer()
            },
            onArtistClick = {
                viewModel.onArtist(track)
                if (track.artistId.size == 1) {
                    // Only exactly one artist navigates straight to the artist screen, and the
                    // element is cast to String. Zero or several artists both fall through to the
                    // artists submenu.
                    nav.navigateToArtistScreen(track.artistId[0] as String, context)
                    if (sourceMenu is SourceMenu.Player)
                        // The player is collapsed only when the menu was opened from the player,
                        // so the artist screen can show.
                        MyApplication.getResponsiveUIActivityReference().collapsePlayer()
                } else {
                    nav.navigateToArtistsMenu(track, sourceMenu)
                }
            },
            onAddToPlaylistClick = {
                viewModel.addList(track)
                if (!viewModel.userHasCompleteData(context)) {
                    if (sourceMenu is SourceMenu.Player) {
                        onDeliverErrorResult()
                    } else {
                        viewModel.displayErrorDialog()
                    }
                } else {
                    nav.navigateToAddList(track, comesFromPlayer)
                }

            },
            onInfoClick = {
                viewModel.onInfoClick(track)
                nav.navigateToTrackDetail("${track.phonogramId}")
            },
            onRadioClick = {
                viewModel.onRadioClick(track)
                onDismiss()
            },
            onDismiss = onDismiss,
            imageManager = imageManager,
            isAvailable = available
        )
    }
}

/**
 * Stateless overload with no view model. It receives resolved flags, labels and callbacks, so it
 * can be driven entirely by its arguments.
 */
@Composable
fun TrackOptions(
    context: Context,
    track: TrackVO,
    isPremiumAccount: Boolean,
    sourceMenu: SourceMenu?,
    isBaseControlsVisible: Boolean,
    isFavorite: Boolean,
    fields: TrackOptionsDialogFields,
    onNextTrackClick: () -> Unit,
    onLastTrackClick: () -> Unit,
    onPlayClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onShareClick: () -> Unit,
    onAlbumClick: () -> Unit,
    onArtistClick: () -> Unit,
    onAddToPlaylistClick: () -> Unit,
    onInfoClick: () -> Unit,
    onRadioClick: () -> Unit,
    onDismiss: () -> Unit,
    imageManager: ImageManagerRepository,
    isAvailable: Boolean,
) {
    val window = rememberCmWindow()
    val scope = ContextualMenuScope.Builder()
        .separatorSpacing(true)
        .separatorBottomSpacing(true)
        .build(window)
    // Connectivity is read on each recomposition and decides which network-dependent items appear.
    val isOnline = !Connectivity.isOfflineMode(context)
    scope.ContextualMenu(
        headingContent = {
            TrackOptionsHeader(
                modifier = it,
                trackTitle = track.title,
                trackSubtitle = track.artistName.getOrNull(0) ?: "",
                coverUrl = track.albumCover ?: "",
                onDismiss = onDismiss,
                imageManager = imageManager
            )
        },
        itemsContent = {
            TrackOptionsControls(
                fields = fields,
                sourceMenu = sourceMenu,
                isBaseControlsVisible = isBaseControlsVisible,
                isFavorite = isFavorite,
                isOnline = isOnline,
                isPremiumAccount = isPremiumAccount,
                onPlayClick = onPlayClick,
                onFavoriteClick = onFavoriteClick,
                onAddToPlaylistClick = onAddToPlaylistClick,
                onNextTrackClick = onNextTrackClick,
                onLastTrackClick = onLastTrackClick,
                onShareClick = onShareClick,
                onAlbumClick = onAlbumClick,
                onArtistClick = onArtistClick,
                onRadioClick = onRadioClick,
                onInfoClick = onInfoClick,
                isAvailable = isAvailable
            )
        }
    )
}

@Composable
private fun TrackOptionsControls(
    fields: TrackOptionsDialogFields,
    sourceMenu: SourceMenu?,
    isBaseControlsVisible: Boolean,
    isFavorite: Boolean,
    isOnline: Boolean,
    isPremiumAccount: Boolean,
    onPlayClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onAddToPlaylistClick: () -> Unit,
    onNextTrackClick: () -> Unit,
    onLastTrackClick: () -> Unit,
    onShareClick: () -> Unit,
    onAlbumClick: () -> Unit,
    onArtistClick: () -> Unit,
    onRadioClick: () -> Unit,
    onInfoClick: () -> Unit,
    isAvailable: Boolean
) {
    // Play needs all three conditions. For example, a premium user with an available track opened
    // from the player sees no Play item, because sourceMenu is not ContextualMenu.
    if (isPremiumAccount && sourceMenu is SourceMenu.ContextualMenu && isAvailable) {
        ItemControl(
            R.drawable.ic_dialog_play,
            "Play icon",
            onPlayClick,
            fields.playLabel
        )
    }
    // Add to playlist, favorite, share, radio and info appear only when online, while album and
    // artist always appear. An offline user with no premium account therefore sees just the album
    // and artist items.
    if (isOnline) {
        ItemControl(
            R.drawable.ic_dialog_add_to_playlist,
            "Add to playlist icon",
            onAddToPlaylistClick,
            fields.addToPlaylistLabel
        )
    }
    // Next and last are shown or hidden together under the same premium, base controls and
    // availability check.
    if (isPremiumAccount && isBaseControlsVisible && isAvailable) {
        ItemControl(
            R.drawable.ic_next_track,
            "Next icon",
            onNextTrackClick,
            fields.nextLabel
        )
        ItemControl(
            R.drawable.ic_last_track,
            "Last icon",
            onLastTrackClick,
            fields.lastLabel
        )
    }
    if (isOnline) {
        // The icon and its tint both follow isFavorite: a filled red heart when the track is a
        // favorite, an outline white heart otherwise.
        val iconRes =
            if (isFavorite) R.drawable.ic_dialog_favorite_filled else R.drawable.ic_dialog_favorite
        ItemControl(
            iconRes,
            "Favorite icon",
            onFavoriteClick,
            fields.favoriteLabel,
            tintColor = if (isFavorite) Color.Red else Color.White
        )
    }
    if (isOnline) {
        ItemControl(
            R.drawable.ic_dialog_share,
            "Share icon",
            onShareClick,
            fields.shareLabel
        )
    }
    // Album and artist have no conditions and are shown in every case.
    ItemControl(
        R.drawable.ic_dialog_album,
        "Album icon",
        onAlbumClick,
        fields.albumLabel
    )
    ItemControl(
        R.drawable.ic_dialog_artist,
        "Artist icon",
        onArtistClick,
        fields.artistLabel
    )
    if (isOnline) {
        ItemControl(
            R.drawable.ic_radio,
            "Radio Icon",
            onRadioClick,
            fields.radioLabel
        )
    }
    if (isOnline) {
        ItemControl(
            R.drawable.ic_dialog_info,
            "Info icon",
            onInfoClick,
            fields.infoLabel
        )
    }
}

@Composable
private fun TrackOptionsHeader(
    modifier: Modifier,
    trackTitle: String,
    trackSubtitle: String,
    coverUrl: String,
    onDismiss: () -> Unit,
    imageManager: ImageManagerRepository
) {
    // The header is laid out as cover, text column and close icon. The cover uses the same
    // placeholder while loading and on error.
    CmImage(
        modifier = Modifier.size(cover_xxxxs),
        url = coverUrl,
        placeHolder = R.drawable.cm_placeholder_music,
        placeHolderError = R.drawable.cm_placeholder_music,
        contentDescription = "Track image",
        imageManager = imageManager
    )
    // The modifier supplied by ContextualMenu is applied only to this text column, not to the
    // cover or the close icon.
    Column(
        modifier = modifier.padding(start = margin_xs),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title and subtitle are each clipped to one ellipsized line so long names keep the header
        // height fixed.
        TextMD(
            text = trackTitle,
            textColor = StyleDictionaryColor.color_neutral_cero,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Row(
            modifier = Modifier.padding(top = 2.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ParagraphXS(
                text = trackSubtitle,
                textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                modifier = Modifier.padding(end = 6.dp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
    // The close icon only calls onDismiss, with no view model call.
    Icon(
        painterResource(id = R.drawable.btn_close_white),
        "Close",
        modifier = Modifier.clickable { onDismiss() },
        tint = StyleDictionaryColor.color_neutral_cero
    )
}
