package com.fenrofen.presentation.playlist

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrarix.interfaces.ResponsiveUICallback
import com.alrarix.models.interfaces.ShareInfo
import com.alrarix.models.util.SourceMenuEnum
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.entity.common.Status
import com.fenrofen.presentation.dialog.ContextualMenuNav
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xl
import com.fenrofen.ui.view.CmDialogTwoActions
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.utils.ui.rememberCmWindow
import com.draralor.imk.customviews.dialogs.DialogCustom

/**
 * Banner height in dp. It is converted to pixels per density before being handed to the list,
 * toolbar and offset logic.
 */
private val bannerHeight = 280.dp
private val listItemHeight = margin_xl

// Playlist screen: collects the view model's state and draws the delete
// dialog, the loader, the interaction handler, the track list, the toolbar
// and the play button, then positions the list offset.
@Composable
fun PlaylistScreen(
    fragmentManager: FragmentManager,
    nav: ContextualMenuNav,
    model: PlaylistViewModel = hiltViewModel(),
    imageManager: ImageManagerRepository,
    onShuffleAlert: () -> Unit,
    onAtDownloadPremiumAlert: () -> Unit,
    onDeletePlaylistAlert: (DialogCustom.CallbackDialog, DialogCustom.CallbackDialogCancel) -> Unit,
    uiCallback: ResponsiveUICallback,
    showShareIntent: (ShareInfo, sourceOptions: SourceMenuEnum) -> Unit,
    navigateTo: (RootNavigation, args: Bundle?) -> Unit,
    removeDeepLinkFlags: () -> Unit
) {
    val context = LocalContext.current
    val window = rememberCmWindow()
    val state = rememberLazyListState()
    val playListInfoState = model.playListInfo.collectAsState()
    val scrollPositionState = model.scrollPosition.collectAsState()
    val isFollowedState = model.isFollowed.collectAsState()
    val propertiesButton = model.propertiesButton
    val collageBitmapState = model.collageBitmap.collectAsState()
    val emptyPlaylistState = model.emptyPlaylist.collectAsState()
    val deleteDialogState = model.deleteDialogConfirmation.collectAsState()
    // The dialog stays composed while the view model exposes non-null fields. Clearing them is
    // what removes it.
    deleteDialogState.value?.let { fields ->
        CmDialogTwoActions(
            title = "",
            message = fields.contentText,
            cancelText = fields.leftButton,
            acceptText = fields.rightButton,
            onDismiss = model::dismissDeleteDialogConfirmation,
            onConfirm = {
                model.removeDownloadedPlaylist()
                model.dismissDeleteDialogConfirmation()
            }
        )
    }
    val modifier = Modifier
        .fillMaxSize()
        .background(StyleDictionaryColor.color_neutral_mil)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The loader is drawn above the rest of the column. The interaction handler below is still
        // composed during loading.
        if (playListInfoState.value is Status.Loading) {
            CmLoader()
        }
        PlaylistInteractionHandler(
            fragmentManager = fragmentManager,
            onShuffleAlert = onShuffleAlert,
            onAtDownloadPremiumAlert = onAtDownloadPremiumAlert,
            onDeletePlaylistAlert = onDeletePlaylistAlert,
            viewModel = model,
            uiCallback = uiCallback,
            navigateToPlaylistOptions = nav::navigateToPlaylistOptions,
            navigateToTrackOptions = { trackNavParams ->
                trackNavParams.run {
                    nav.navigateToTrackOptions(
                        track,
                        pos
                    )
                }
            },
            navigateTo = navigateTo,
            showShareIntent = showShareIntent
        )
        playListInfoState.value.let { status ->
            when (status) {
                is Status.Success ->
                    LocalDensity.current.run {
                        val playListInfo = status.data
                        val bannerHeightPx = bannerHeight.toPx()
                        val listItemHeightPx = listItemHeight.toPx()
                        // Keyed on Unit, so this runs once each time the Success branch enters
                        // composition, not on every recomposition. If the status leaves Success
                        // and comes back, it runs again.
                        LaunchedEffect(Unit) {
                            // Deep-link flags are cleared only when the view model reports that a
                            // deep link applies.
                            if (model.validateDeepLink()) {
                                removeDeepLinkFlags()
                            }
                            model.validateEmptyList(context)
                            model.getStatusFollow()
                            model.getPlaylistDownloadState()
                        }
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.TopStart
                        ) {
                            val isFollowed = isFollowedState.value
                            val emptyPlaylist = emptyPlaylistState.value
                            val collageBitmap = collageBitmapState.value
                            TrackList(
                                playlistInfo = playListInfo,
                                viewModel = model,
                                imageManager = imageManager,
                                listState = { state },
                                topBarOffsetValue = { scrollPositionState.value },
                                bannerHeight = bannerHeightPx,
                                window = window,
                                properties = propertiesButton,
                                context = context,
                                isFollowed = isFollowed,
                                isPlaylistEmpty = emptyPlaylist,
                                collageBitmap = collageBitmap
                            )
                            PlaylistToolbar(
                                playlistTitle = playListInfo?.title,
                                showTitle = { scrollPositionState.value },
                                bannerHeight = bannerHeightPx,
                                onBackListener = uiCallback::backNavigation
                            )
                            PlayButton(
                                scrollOffset = { scrollPositionState.value },
                                viewModel = model,
                                properties = propertiesButton
                            )
                        }
                        // Receives the same list state that TrackList scrolls, plus both pixel
                        // heights, so offsets are computed in pixels.
                        PlaylistOffset(
                            state = state,
                            model = model,
                            bannerHeight = bannerHeightPx,
                            listItemHeight = listItemHeightPx
                        )
                    }

                else -> {}
            }
        }
    }
}
