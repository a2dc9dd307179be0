/*
 * Draws the player's progress area from values held in PlayerViewModel. The public composable
 * picks a radio layout or a default one from the player type, and each layout reads the view
 * model's values when it composes. The default layout shows either a draggable slider or a
 * read-only bar over the same percentage, with elapsed and remaining time below it. The radio
 * layout shows an empty bar and a live label instead. Slider drags are sent back to the view model
 * rather than kept in local state.
 */
package com.fenrofen.presentation.player.util

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fenrofen.entity.player.PlayerConfigSize
import com.fenrofen.presentation.player.PlayerViewModel
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.size_icon_md
import com.fenrofen.ui.view.TextSM
import com.fenrofen.ui.view.TextXS
import com.draralor.imk.lib.R

@Composable
fun PlayerProgressBar(
    viewModel: PlayerViewModel,
    playerType: Int,
    playerConfigSize: PlayerConfigSize,
) {
    // Any playerType other than 2, including unexpected values, falls back to the default layout.
    // The column's size comes from the config's iconBox modifier.
    Column(
        modifier = playerConfigSize.iconBox,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) { when (playerType) {
            // Player type 2 is the radio player
            2 -> ProgressBarRadio(viewModel)
            else -> ProgressBarDefault(viewModel)
        }
    }
}
@Composable
private fun ProgressBarDefault(viewModel: PlayerViewModel) {
    // seekProgressBar decides whether the user can drag to seek. When it is false, the same
    // percentage is shown in a non-interactive indicator.
    if (viewModel.seekProgressBar.value) {
        // The percentage is treated as a fraction, so 0.25 puts the thumb a quarter of the way
        // along the track.
        val range = 0f..1f
        // On release, the value is re-read from progressPlayer. So sliderChangeFinished gets
        // whatever percentage the view model holds at that moment, not the last value passed to
        // sliderChange.
        Slider(
            value = viewModel.progressPlayer.value.percentage,
            onValueChange = {
                viewModel.sliderChange(it)
            },
            valueRange = range,
            onValueChangeFinished = {
                viewModel.sliderChangeFinished(viewModel.progressPlayer.value.percentage)
            },
            colors = SliderDefaults.colors(
                thumbColor = StyleDictionaryColor.color_brand_primary_medium,
                activeTrackColor = StyleDictionaryColor.color_brand_primary_medium,
                inactiveTrackColor = StyleDictionaryColor.color_neutral_ochocientos
            )
        )
    } else {
        LinearProgressIndicator(
            progress = viewModel.progressPlayer.value.percentage,
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            color = StyleDictionaryColor.color_brand_primary_medium,
            backgroundColor = StyleDictionaryColor.color_neutral_ochocientos
        )
    }
    // SpaceBetween pushes elapsed time to the left edge and remaining time to the right. Both
    // strings arrive already formatted from the view model.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 5.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        TextSM(
            text = viewModel.progressPlayer.value.time_elapsed,
            textColor = StyleDictionaryColor.color_neutral_quinientos,
        )

        TextSM(
            text = viewModel.progressPlayer.value.time_left,
            textColor = StyleDictionaryColor.color_neutral_quinientos,
        )
    }
}
@Composable
private fun ProgressBarRadio(viewModel: PlayerViewModel) {
    // Progress is fixed at 0, so the radio bar always renders as an empty track with no seek
    // position.
    LinearProgressIndicator(
        progress = 0f,
        modifier = Modifier
            .fillMaxWidth(),
        color = StyleDictionaryColor.color_brand_primary_medium,
        backgroundColor = StyleDictionaryColor.color_neutral_ochocientos
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 5.dp, top = 5.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Color.Unspecified skips tinting, so the drawable keeps its own colors. The end padding
        // sits inside the icon's fixed size, which shrinks the drawn image.
        Icon(
            painter = painterResource(id = R.drawable.pm_ic_radio_live),
            contentDescription = "Radio Live",
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .size(size_icon_md)
                .padding(end = 8.dp),
            tint = Color.Unspecified
        )
        // The label text is fetched from the metadata use case each time this row composes.
        TextXS(
            text = viewModel.useCaseMetadata.labelRadio(),
            textColor = StyleDictionaryColor.color_neutral_cero,
            textAlign = TextAlign.Center
        )
    }
}
