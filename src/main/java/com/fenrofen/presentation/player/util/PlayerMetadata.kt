/*
 * Renders a centered two-line metadata block for the player, a heading and a subtitle whose texts
 * come from the view model's metadata use case for the current media info. When info is null, the
 * column stays empty. The subtitle accepts clicks only when the use case allows it, and each click
 * is sent to the view model as a second-line interaction event.
 */
package com.fenrofen.presentation.player.util

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.alrarix.playermanager.interfaces.MediaInfo
import com.fenrofen.entity.player.PlayerConfigSize
import com.fenrofen.presentation.player.PlayerViewModel
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.view.HeadingXS
import com.fenrofen.ui.view.SubtitleSM

@Composable
fun PlayerMetadata(
    viewModel: PlayerViewModel,
    info: MediaInfo?,
    playerConfigSize: PlayerConfigSize
) {
    // The column takes its size from the configuration's iconBox modifier, so the text shares the
    // box laid out by the player configuration.
    Column(modifier = playerConfigSize.iconBox,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center) {
        // Inside run, this is the non-null MediaInfo passed to each use-case call.
        info?.run {
            val firstLine = viewModel.useCaseMetadata.dataFistLine(this)
            val secondLine = viewModel.useCaseMetadata.dataSecondLine(this)

            HeadingXS(
                text = firstLine,
                textAlign = TextAlign.Center,
                maxLines = 1,
                textColor = StyleDictionaryColor.color_neutral_cero,
                overflow = TextOverflow.Ellipsis
            )

            Spacer(modifier = Modifier.size(5.dp))

            // When enabled is false, clickable ignores taps, so the subtitle stays plain text.
            val enableClickCounter = viewModel.useCaseMetadata.enableSecondLineClick(this)
            SubtitleSM(text = secondLine,
                textAlign = TextAlign.Center,
                maxLines = 1,
                textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.clickable(
                    enabled = enableClickCounter,
                    onClick = { viewModel.onClickInteraction(PlayerViewModel.InteractEvent.CLICK_SECOND_LINE)}
                )
            )
        }
    }
}
