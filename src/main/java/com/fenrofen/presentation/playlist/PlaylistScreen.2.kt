package com.fenrofen.presentation.playlist

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO
import com.fenrofen.entity.playlists.ButtonProperties
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.size_icon_md
import com.fenrofen.ui.designtokens.size_playlist_box_lg
import com.fenrofen.ui.view.CmCircularOutlinedButtonMD
import com.fenrofen.ui.view.SmallRedDownloadIconComposable
import com.fenrofen.utils.isValidList
import com.fenrofen.utils.ui.CmWindow
import com.draralor.imk.lib.R

@Composable
fun ButtonBack( modifier: Modifier = Modifier,onBack: () -> Unit) {
    Icon(
        painter = painterResource(id = R.drawable.ic_btn_back),
        contentDescription = "Arrow Back",
        modifier = Modifier
            .size(size_icon_md)
            .clickable { onBack() }
            .then(modifier),
        tint = StyleDictionaryColor.color_neutral_cero
    )
}

@Composable
private fun DownloadMenuButton(
    trackList: List<TrackVO>?,
    playlistDownloadState: Int?,
    model: PlaylistViewModel
) {
    // Read here because LocalContext.current can only be read during composition, not inside the
    // onClick lambdas.
    val context = LocalContext.current

    // A null or zero state shows the regular download button; any other state shows the badge,
    // which receives the state.
    if (playlistDownloadState != null && playlistDownloadState != 0) {
        val modifierBadge = Modifier
            .size(56.dp)
            .padding(start = 0.dp, top = 0.dp, end = margin_xs, bottom = 0.dp)

        SmallRedDownloadIconComposable(
            state = playlistDownloadState,
            modifier = modifierBadge,
            isForPlayer = false,
            onClick = {
                if (trackList.isValidList()) {
                    // The current state is passed on so the model can act on the download already
                    // under way.
                    model.onDownloadPlaylistClick(state = playlistDownloadState, context)
                }
            }
        )
    } else {
        // While offline with no active state, no download control is shown at all.
        if (!model.isOffline()) {

            val modifierRegular = Modifier.padding(
                start = 0.dp,
                top = 0.dp,
                end = margin_xs,
                bottom = 0.dp
            )

            // The button always renders as clickable, but a tap only starts a download when the
            // state is non-null and the track list is valid.
            val isClickable = playlistDownloadState != null
            CmCircularOutlinedButtonMD(
                modifier = modifierRegular,
                isClickable = true,
                onClick = {
                    if (isClickable && trackList.isValidList()) {
                        model.onDownloadPlaylistClick(context = context)
                    }
                },
                icon = R.drawable.ic_download,
                activeColor = StyleDictionaryColor.color_neutral_cero,
                inactiveColor = StyleDictionaryColor.color_neutral_ochocientos
            )
        }
    }
}

@Composable
private fun HeaderMenu(
    window: CmWindow,
    model: PlaylistViewModel,
    vo: PlaylistVO?,
    context: Context,
    isFollowing: Boolean,
    properties: ButtonProperties
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = StyleDictionaryColor.color_neutral_mil),
        contentAlignment = Alignment.Center
    ) {

        // Large landscape windows cap the row at a fixed width, and the Box centres it; other
        // windows span the full width.
        val modifier = if (window.isLarge() && window.isLandscape()) {
            Modifier.width(size_playlist_box_lg)
        } else {
            Modifier.fillMaxWidth()
        }

        Row(
            modifier = modifier.padding(margin_xs),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Liked songs with an empty track list show no buttons
            if (model.isLikedSongs() && vo?.trackList?.isEmpty() == true) return@Row
            ActionButtonsRow(model, context, vo, isFollowing)
            PlaybackButtonsRow(model, properties)
        }
    }
}
