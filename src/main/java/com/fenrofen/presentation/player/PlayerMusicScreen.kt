/*
 * Builds the full-screen music player in Compose from a PlayerViewModel. PlayerMusicScreen keeps
 * the view model's listeners registered while it is composed. Two handler composables turn
 * one-shot interaction and error values from the view model into host callbacks, then reset each
 * value after dispatching it. The screen then draws a faded, blurred cover and a column of player
 * sections. One PlayerConfigSize, built from the window, is shared by the sized sections, and the
 * collected media item feeds the background, toolbar and metadata.
 */
package com.fenrofen.presentation.player

import android.os.Bundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import com.alrarix.playermanager.interfaces.MediaInfo
import com.fenrofen.entity.player.CastInteraction
import com.fenrofen.entity.player.ErrorPlayerInteraction
import com.fenrofen.entity.player.OpenDialog
import com.fenrofen.entity.player.PlayerConfigSize
import com.fenrofen.entity.player.PlayerInteraction.AlarmManager
import com.fenrofen.entity.player.PlayerInteraction.Cast
import com.fenrofen.entity.player.PlayerInteraction.CollapsePlayer
import com.fenrofen.entity.player.PlayerInteraction.FavoriteLegacy
import com.fenrofen.entity.player.PlayerInteraction.HidePlayer
import com.fenrofen.entity.player.PlayerInteraction.NavigateTo
import com.fenrofen.entity.player.PlayerInteraction.None
import com.fenrofen.entity.player.PlayerInteraction.OpenQueue
import com.fenrofen.entity.player.PlayerInteraction.ShareMediaInfo
import com.fenrofen.entity.player.PlayerInteraction.ShowDialog
import com.fenrofen.entity.player.PlayerInteraction.ShowPlayer
import com.fenrofen.entity.player.TimerSelected
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.presentation.player.util.PlayerBottomItems
import com.fenrofen.presentation.player.util.PlayerCarrousel
import com.fenrofen.presentation.player.util.PlayerMediaButtons
import com.fenrofen.presentation.player.util.PlayerMetadata
import com.fenrofen.presentation.player.util.PlayerProgressBar
import com.fenrofen.presentation.player.util.PlayerToolbar
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.utils.ui.CmWindow
import com.fenrofen.utils.ui.rememberCmWindow
import unnamed.CmPlayerBlurredImage

/**
 * Draws the current cover as a translucent, blurred image at the top of a full-size box, fading
 * out towards the bottom.
 */
@Composable
fun BlurBackground(
    viewModel: PlayerViewModel,
    info: MediaInfo?
) {
    // With no media info nothing is emitted, so the background simply disappears until an item
    // arrives.
    info?.let { mediaInfo ->
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter
        ) {
            // The modifier chain first lowers the whole layer to 35% opacity, then masks it with a
            // vertical gradient.
            CmPlayerBlurredImage(
                Modifier.fillMaxWidth()
                    .graphicsLayer { alpha = 0.35f }
                    .drawWithContent {
                        // The gradient runs from color_neutral_mil at the top to fully transparent
                        // at the bottom.
                        val colors = listOf(
                            StyleDictionaryColor.color_neutral_mil,
                            Color.Transparent
                        )
                        // The image must be drawn before the rect, because DstIn keeps the already
                        // drawn pixels only as far as the gradient's alpha allows; drawn the other
                        // way round there would be nothing to mask.
                        drawContent()
                        drawRect(
                            brush = Brush.verticalGradient(colors),
                            blendMode = BlendMode.DstIn
                        )
                    },
                mediaInfo.coverPhoto,
                mediaInfo.placeholder,
                false,
                mediaInfo.placeholder,
                "Background image",
                ContentScale.FillWidth,
                viewModel.imageManagerRepo
            )
        }
    }
}

/**
 * Forwards each error value from the view model to the host once, then clears it.
 */
@Composable
fun PlayerErrorHandler(
    viewModel: PlayerViewModel,
    fncLegacyErrorPlayer:(ErrorPlayerInteraction) -> Unit
) {
    // Starting from None means nothing is dispatched before the flow's first emission.
    val errorPlayerInteraction = viewModel
        .playerErrorInteraction
        .collectAsState(initial = ErrorPlayerInteraction.None)

    if (errorPlayerInteraction.value != ErrorPlayerInteraction.None) {
        fncLegacyErrorPlayer(errorPlayerInteraction.value)
        // The reset runs during composition, right after the callback; without it the held value
        // would stay non-None and be dispatched again on every recomposition.
        viewModel.resetErrorInteraction()
    }
}

/**
 * Maps each player interaction from the view model to exactly one host callback, using the same
 * dispatch-then-reset pattern as the error handler.
 */
@Composable
fun PlayerHandler(
    viewModel: PlayerViewModel,
    fncCollapsePlayer: () -> Unit,
    fncShowPlayer: () -> Unit,
    openCast: (CastInteraction) -> Unit,
    fncHidePlayer: () -> Unit,
    fncLegacyFavorite: (MediaInfo?) -> Unit,
    fncShareDialog: (MediaInfo?) -> Unit,
    fncConfigAlarManager: (TimerSelected) -> Unit,
    fncShowDialogs: (OpenDialog) -> Unit,
    navigateTo: (RootNavigation, Bundle?) -> Unit
) {
    val playerInteraction = viewModel.playerInteraction.collectAsState(initial = None)
    val playerInteractionValue = playerInteraction.value
    // Because of this guard, the None branch below is never reached; it only completes the when.
    if (playerInteractionValue != None) {
        when (playerInteractionValue) {
            CollapsePlayer -> fncCollapsePlayer()
            OpenQueue -> {
                navigateTo(RootNavigation.QUEUE_DETAIL, null)
            }

            is Cast -> {
                openCast(playerInteractionValue.castInteraction)
            }

            HidePlayer -> {
                fncHidePlayer()
            }

            ShowPlayer -> {
                fncShowPlayer()
            }

            is FavoriteLegacy -> {
                fncLegacyFavorite(playerInteractionValue.mediaInfo)
            }

            None -> {

            }

            is ShareMediaInfo -> {
                fncShareDialog(playerInteractionValue.mediaInfo)
            }

            is AlarmManager -> {
                fncConfigAlarManager(playerInteractionValue.timerSelected)
            }

            is ShowDialog -> {
                fncShowDialogs(playerInteractionValue.openDialog)
            }

            is NavigateTo -> {
                // The player is collapsed first, and then navigation goes to the destination with
                // its bundle, which may be null.
                fncCollapsePlayer()
                navigateTo(playerInteractionValue.rootNavigation, playerInteractionValue.bundle)
            }
        }
    }
    // This re-reads the state instead of using the cached value, but both come from the same
    // snapshot, so the reset follows exactly those dispatches that happened above.
    if (playerInteraction.value != None) {
        viewModel.resetInteraction()
    }
}

/**
 * Entry composable for the player. It wires every host callback into the two handlers and lays out
 * the player sections from top to bottom.
 */
@Composable
fun PlayerMusicScreen(
    viewModel: PlayerViewModel,
    collapsePlayer: () -> Unit,
    showPlayer: () -> Unit,
    hidePlayer: () -> Unit,
    castInteraction: (CastInteraction) -> Unit,
    navigateTo: (RootNavigation, Bundle?) -> Unit,
    legacyFavoriteInteraction: (MediaInfo?) -> Unit,
    legacyShareDialog: (MediaInfo?) -> Unit,
    legacyAlarmManager: (TimerSelected) -> Unit,
    showDialogs: (OpenDialog) -> Unit,
    legacyErrorDialog: (ErrorPlayerInteraction) -> Unit,
    window: CmWindow = rememberCmWindow()
) {
    val playerControl = viewModel.playerControl
    val mediaItem = viewModel.mediaItem.collectAsState(initial = null)
    // remember has no keys, so sizes are computed from the window once and kept for as long as
    // this screen stays composed.
    val size = remember { PlayerConfigSize(window) }
    val context = LocalContext.current
    // Keyed on Unit, this effect runs once on entry, calling initListener with the composition's
    // context and then initListChanges. removeListener runs when the screen leaves composition.
    DisposableEffect(Unit) {
        viewModel.initListener(context)
        viewModel.initListChanges()
        onDispose {
            viewModel.removeListener()
        }
    }
    // Acciones
    PlayerHandler(
        viewModel = viewModel,
        fncCollapsePlayer = collapsePlayer,
        fncShowPlayer = showPlayer,
        fncHidePlayer = hidePlayer,
        openCast = castInteraction,
        navigateTo = navigateTo,
        fncLegacyFavorite = legacyFavoriteInteraction,
        fncShareDialog = legacyShareDialog,
        fncConfigAlarManager = legacyAlarmManager,
        fncShowDialogs = showDialogs
    )

    // Legacy Errors
    PlayerErrorHandler(
        viewModel = viewModel,
        fncLegacyErrorPlayer = legacyErrorDialog
    )
    // Blur Player Backgrown
    BlurBackground(viewModel, mediaItem.value)
    // The padding is applied before fillMaxSize, so the bottom inset is taken out of the full
    // size. SpaceBetween then pins the toolbar to the top and the bottom items to the bottom,
    // spreading the rest between them.
    Column(
        modifier = Modifier
            .padding(bottom = size.bottomPadding)
            .fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Toolbar Player
        PlayerToolbar(viewModel = viewModel, info = mediaItem.value)
        // Player Active
        PlayerCarrousel(viewModel = viewModel, playerConfigSize = size)

        // MetaData del artista de la Canción
        PlayerMetadata(viewModel = viewModel, info = mediaItem.value, playerConfigSize = size)

        // Progress Bar
        PlayerProgressBar(
            viewModel = viewModel,
            playerType = playerControl.value,
            playerConfigSize = size
        )
        // Media Player Buttons
        PlayerMediaButtons(viewModel = viewModel, playerType = playerControl.value, playerConfigSize = size)
        // Items Bottom
        PlayerBottomItems(viewModel = viewModel, playerConfigSize = size)
    }
}
