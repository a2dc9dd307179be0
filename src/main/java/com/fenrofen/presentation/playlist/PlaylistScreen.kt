package com.fenrofen.presentation.playlist

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.playlists.ButtonProperties
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xl
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.view.CmCircularOutlinedButtonMD
import com.fenrofen.ui.view.CmPrimaryIconTextButtonLG
import com.fenrofen.utils.ui.debouncedClick
import com.draralor.imk.lib.R
import kotlinx.coroutines.delay

private val toolbarHeight = 56.dp
private val listItemHeight = margin_xl
private val bannerHeight = 280.dp

@Composable
private fun ActionButtonsRow(
    model: PlaylistViewModel,
    context: Context,
    playList: PlaylistVO?,
    isFollowing: Boolean,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // download playlist button
        val playlistDownloadState by model.playlistDownloadState.collectAsState(0)
        // The owner gets download then share. Anyone else gets follow then download. Offline, only
        // the menu button is shown in either case.
        if (model.isOwnerPlaylist(playList, context)) {
            if (!model.isOffline) {
                DownloadMenuButton(
                    playList?.trackList ?: emptyList(),
                    playlistDownloadState,
                    model
                )
                // Liked songs never show share, and in the other branch never show follow.
                if (!model.isLikedSongs) {
                    // share playlist button
                    CmCircularOutlinedButtonMD(
                        modifier = Modifier
                            .padding(end = margin_xs),
                        true,
                        iconTint = StyleDictionaryColor.color_neutral_cero,
                        border = StyleDictionaryColor.color_neutral_ochocientos,
                        onClickButton = { model.onClickShare() },
                        drawableID = R.drawable.ic_playlist_share,
                    )
                }
            }
        } else {
            if (!model.isOffline && !model.isLikedSongs) {
                // follow playlist button
                CmCircularOutlinedButtonMD(
                    modifier = Modifier
                        .padding(end = margin_xs),
                    true,
                    iconTint = if (isFollowing) Color.Red else Color.White,
                    border = StyleDictionaryColor.color_neutral_ochocientos,
                    onClickButton = { model.onFollowClick(context) },
                    drawableID = if (isFollowing) R.drawable.ic_dialog_favorite_filled else R.drawable.ic_dialog_favorite,
                )
            }
            if (!model.isOffline) {
                // download playlist button
                DownloadMenuButton(
                    playList?.trackList ?: emptyList(),
                    playlistDownloadState,
                    model
                )
            }
        }

        //menu button
        CmCircularOutlinedButtonMD(
            modifier = Modifier
                .debouncedClick {
                    // The menu opens through the debouncedClick modifier rather than
                    // onClickButton.
                    model.displayPlaylistMenu()
                },
            tintColor = StyleDictionaryColor.color_neutral_cero,
            borderColor = StyleDictionaryColor.color_neutral_ochocientos,
            resource = R.drawable.ic_options,
        )
    }
}

@Composable
fun AnimatedButtonComponent(
    viewModel: PlaylistViewModel,
    properties: ButtonProperties,
) {
    // Reads false until the flow first emits, so the button starts unscaled.
    val isAnimatedButton by viewModel.isAnimatedButton().collectAsState(false)
    // The effect restarts whenever the flag changes. A change within 200 ms cancels the pending
    // delay, so resetShuffleAlert runs only after the flag has stayed true for 200 ms.
    LaunchedEffect(isAnimatedButton) {
        if (isAnimatedButton == true) {
            delay(200)
            viewModel.resetShuffleAlert()
        }
    }
    CmPrimaryIconTextButtonLG(
        modifier = Modifier
            .padding(end = margin_xs)
            .then(
                if (isAnimatedButton == true)
                    Modifier.animatedScale()
                else Modifier
            )
            .testTag("playlist_play_button"),
        buttonLabel = properties.buttonLabel,
        iconRes = properties.iconRes,
        onClick = { viewModel.onClickPlayButton() }
    )
}
