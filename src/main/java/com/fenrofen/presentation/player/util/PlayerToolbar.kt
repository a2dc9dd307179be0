/*
 * Draws the player's top bar as a 56 dp row with a close icon at the start, an optional one-line
 * centered subtitle, and an optional queue icon at the end, all in the same neutral tint. Taps are
 * not handled here but passed to PlayerViewModel, and the subtitle text comes from the view
 * model's metadata use case for the given MediaInfo.
 */
package com.fenrofen.presentation.player.util

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.alrarix.playermanager.interfaces.MediaInfo
import com.fenrofen.presentation.player.PlayerViewModel
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xxxs
import com.fenrofen.ui.designtokens.size_icon_md
import com.fenrofen.ui.view.SubtitleXS
import com.draralor.imk.lib.R

@Composable
fun PlayerToolbar(viewModel: PlayerViewModel, info: MediaInfo?) {
    val showQueue = viewModel.showQueue

    // Each child sets its own CenterVertically alignment, which overrides the row's Top alignment,
    // so all items center within the 56 dp height.
    Row(
        Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(start = 16.dp, end = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            painter = painterResource(R.drawable.pm_ic_close_player),
            contentDescription = "Hide player",
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .clickable(onClick = { viewModel.onClickClosePlayer() })
                .size(size_icon_md),
            tint = StyleDictionaryColor.color_neutral_cero
        )
        // With null info no subtitle is drawn, and SpaceBetween then pushes the two icons to
        // opposite edges.
        info?.let {
            val subtitle = viewModel.useCaseMetadata.dataToolbar(it)
            // weight(1f) gives the subtitle all width left over by the icons, and wrapContentSize
            // then centers the text inside that space; clicks are disabled while the subtitle is
            // empty, so a blank area does not react to taps.
            SubtitleXS(
                modifier = Modifier
                    .weight(1f)
                    .wrapContentSize()
                    .align(Alignment.CenterVertically)
                    .clickable(
                        enabled = subtitle.isNotEmpty(),
                        onClick = {
                            viewModel.onClickInteraction(PlayerViewModel.InteractEvent.CLICK_TOOLBAR_TEXT)
                        }
                    ),
                text = subtitle,
                maxLines = 1,
                textColor = StyleDictionaryColor.color_neutral_cero,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center
            )
        }
        // Because clickable comes before padding in this chain, the start padding is also part of
        // the tap target.
        if (showQueue.value) {
            Icon(
                painter = painterResource(R.drawable.pm_ic_list_reproduction),
                contentDescription = "Icon list reproduction",
                modifier = Modifier
                    .clickable(onClick = { viewModel.onClickOpenQueue() })
                    .padding(start = margin_xxxs)
                    .size(size_icon_md)
                    .align(Alignment.CenterVertically),
                tint = StyleDictionaryColor.color_neutral_cero
            )
        }
    }
}
