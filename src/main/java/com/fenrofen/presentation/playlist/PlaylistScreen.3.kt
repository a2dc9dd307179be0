package com.fenrofen.presentation.playlist

import android.view.MotionEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.unit.dp
import com.fenrofen.entity.playlists.ButtonProperties
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.view.CmCircularButtonLG
import com.fenrofen.ui.view.CmCircularOutlinedButtonMD
import com.fenrofen.utils.toPx
import com.draralor.imk.lib.R

private val bannerHeight = 280.dp

@Composable
fun PlayButton(scrollOffset: () -> Int, viewModel: PlaylistViewModel, properties: ButtonProperties) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomEnd
    ){
        val marginDP = margin_xs.toPx();
        // The button only shows once the list has scrolled past the banner
        val y = (scrollOffset().toFloat() - (bannerHeight - 5.dp).toPx())
        if (y >= marginDP ) {
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .graphicsLayer { translationY = -marginDP },
                contentAlignment = Alignment.TopStart
            ) {
                AnimatedButtonComponent(viewModel, properties)
            }
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun PlaybackButtonsRow(model: PlaylistViewModel, properties: ButtonProperties) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Preview mode shows only the animated button, without shuffle or play.
        if(model.isPreview()){
            AnimatedButtonComponent(model, properties)
        }else{
            // Kept with remember so the pressed look survives recomposition while the finger is
            // down.
            var blackMode by remember { mutableStateOf(false) }

            val iconBackground = if (blackMode) StyleDictionaryColor.color_brand_primary_medium else StyleDictionaryColor.color_neutral_cero

            CmCircularOutlinedButtonMD(
                modifier = Modifier
                    .padding(end = margin_xs)
                    .pointerInteropFilter { event ->
                        when (event.action) {
                            // Pressing swaps the inner colour to the brand colour until the finger
                            // lifts.
                            MotionEvent.ACTION_DOWN -> blackMode = true
                            MotionEvent.ACTION_UP -> {
                                model.onClickShuffleButton()
                                blackMode = false
                            }
                        }

                        // Returning true consumes every touch event, so the button's own empty
                        // onClick never runs and shuffle fires only from ACTION_UP here.
                        return@pointerInteropFilter true
                    },
                true,
                {},
                icon = R.drawable.ic_random,
                innerColor = iconBackground,
                outlineColor = StyleDictionaryColor.color_neutral_ochocientos
            )


            CmCircularButtonLG(
                icon = R.drawable.ic_btn_play,
                onClick = model::onClickPlayButton
            )
        }
    }
}
