/*
 * Draws a compact player bar from a PlayerViewModel: a progress strip, then a row with cover art,
 * two metadata lines, an optional timer or favorite icon and a play/pause or buffering control,
 * then a divider. MiniPlayer reads several view-model flows and states, and Compose redraws it
 * when any of them changes. Nothing is drawn until the media item flow emits a non-null value.
 * Every tap goes back through viewModel.onClickMediaItem with a ClickEvent, so the view model owns
 * every state change. Progress is read inside ProgressBarMiniPlayer's own scope, so progress
 * updates restart that function rather than the whole bar.
 */
package com.fenrofen.presentation.player

import android.graphics.drawable.AnimationDrawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.fenrofen.entity.player.MediaButtonInteraction
import com.fenrofen.entity.player.PlayButtonInteraction
import com.fenrofen.entity.player.TimerButtonInteraction
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.margin_xxxs
import com.fenrofen.ui.designtokens.size_icon_md
import com.fenrofen.ui.view.TextSM
import com.fenrofen.utils.bounceClickable
import com.draralor.imk.lib.R
import unnamed.CmPlayerImage

@Composable
fun MiniPlayer(viewModel: PlayerViewModel) {
    // The initial value is null, so the first composition draws nothing until the flow emits an
    // item, and a later null emission removes the whole bar.
    val mediaInfo by viewModel.mediaItem.collectAsState(null)
    val playerControl by viewModel.playerControl
    // Starting from Play shows the play icon before the flow emits, instead of the buffering
    // animation.
    val playState by viewModel.iconPlay.collectAsState(PlayButtonInteraction.Play)
    val timerState by viewModel.iconTimer
    val iconFavorite by viewModel.iconFavorite
    // Inside this block mediaInfo shadows the delegated state and is the non-null item used by
    // every child below.
    mediaInfo?.let { mediaInfo ->
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The progress strip sits above the row, sharing the Column's full width.
            ProgressBarMiniPlayer(viewModel = viewModel)
            // The row has a fixed 50dp height, and SpaceBetween pushes the controls to the end
            // edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .background(StyleDictionaryColor.color_neutral_novecientos)
                    .padding(start = margin_xs),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the art and text whatever width the fixed-size icons leave, so
                // long titles get ellipsized instead of pushing the controls out of the row.
                Row(
                    modifier = Modifier
                        .padding(vertical = margin_xxxs)
                        .weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The same placeholder is passed for both loading and error, so a failed load
                    // looks like one that has not finished.
                    CmPlayerImage(
                        modifier = Modifier
                            .size(36.dp)
                            .clip(RoundedCornerShape(10.dp)),
                        url = mediaInfo.coverPhoto,
                        placeHolder = mediaInfo.placeholder,
                        isFromApa = false,
                        placeHolderError = mediaInfo.placeholder,
                        contentDescription = "Mini player image",
                        contentScale = ContentScale.Crop,
                        imageManager = viewModel.imageManagerRepo
                    )
                    Column(
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(start = margin_xxs, end = margin_xxs)
                            .weight(1f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Both text lines come from useCaseMetadata for the current item, and each
                        // is cut to one line with an ellipsis.
                        TextSM(
                            text = viewModel.useCaseMetadata.dataFistLine(
                                mediaInfo,
                            ),
                            textColor = StyleDictionaryColor.color_neutral_cincuenta,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        TextSM(
                            text = viewModel.useCaseMetadata.dataSecondLine(
                                mediaInfo,
                            ),
                            textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
                // When playerControl equals 4 the timer icon takes this slot. Otherwise the
                // favorite icon shows unless it is Hidden, so at most one of the two appears.
                if (playerControl == 4) {
                    // The icon is drawn from timerState even when it is Disable. Only the click is
                    // turned off in that state.
                    Icon(
                        painter = painterResource(id = timerState.icon),
                        contentDescription = "Timer",
                        modifier = Modifier
                            .padding(end = 20.dp)
                            .size(size_icon_md)
                            .align(Alignment.CenterVertically)
                            .clickable(
                                enabled = timerState != TimerButtonInteraction.Disable,
                                onClick = {
                                    viewModel.onClickMediaItem(PlayerViewModel.ClickEvent.CLICK_TIMER)
                                }
                            ),
                        tint = Color.Unspecified
                    )
                } else if (iconFavorite != MediaButtonInteraction.Hidden) {
                    // Selected shows the active drawable, and any other non-hidden value shows the
                    // plain one. bounceClickable comes before padding, so the end padding is part
                    // of the tap area.
                    Icon(
                        painter = painterResource(
                            id = if (iconFavorite == MediaButtonInteraction.Selected) {
                                R.drawable.pm_favorite_active_svg
                            } else R.drawable.pm_ic_favorite
                        ),
                        contentDescription = "Fav icon",
                        modifier = Modifier
                            .bounceClickable(minScale = 0.8f, onClick = {
                                viewModel.onClickMediaItem(PlayerViewModel.ClickEvent.CLICK_FAVORITE)
                            })
                            .padding(end = 20.dp)
                            .size(size_icon_md)
                            .align(Alignment.CenterVertically),
                        tint = Color.Unspecified
                    )
                }
                // Buffering replaces the tappable icon with an animation that has no click
                // handler, so play/pause cannot be tapped until the state changes.
                when (playState) {
                    PlayButtonInteraction.Buffering -> {
                        // The factory runs when this branch enters composition, so the drawable is
                        // loaded and started once. Leaving Buffering removes the view.
                        AndroidView(
                            factory = { context ->
                                val animationDrawable =
                                    ContextCompat.getDrawable(context, R.drawable.pm_btn_mini_buffering) as AnimationDrawable
                                ImageView(context).apply {
                                    // MATCH_PARENT fills the box that the size(size_icon_md)
                                    // modifier gives the AndroidView.
                                    layoutParams = ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                    )
                                    setImageDrawable(animationDrawable)
                                    // With isOneShot false the frames loop until the view leaves
                                    // composition, not stopping after one pass.
                                    animationDrawable.isOneShot = false
                                    // The animation is started only after it is attached to the
                                    // ImageView.
                                    animationDrawable.start()
                                }
                            },
                            modifier = Modifier
                                .padding(end = 15.dp)
                                .size(size_icon_md)
                                .align(Alignment.CenterVertically)
                        )
                    }

                    else -> {
                        Icon(
                            painter = painterResource(
                                id = when (playState) {
                                    // Buffering is handled in the outer branch, so the else below
                                    // only catches any other state and falls back to the play
                                    // icon.
                                    PlayButtonInteraction.Play -> R.drawable.pm_ic_play
                                    PlayButtonInteraction.Pause -> R.drawable.pm_pause_svg
                                    else -> R.drawable.pm_ic_play
                                }
                            ),
                            contentDescription = "Play icon",
                            modifier = Modifier
                                .clickable {
                                    // Play and pause send the same event, and the view model
                                    // decides which way to toggle from its own state.
                                    viewModel.onClickMediaItem(PlayerViewModel.ClickEvent.CLICK_PLAY_PAUSE)
                                }
                                .padding(end = 15.dp)
                                .size(size_icon_md)
                                .align(Alignment.CenterVertically),
                            tint = StyleDictionaryColor.color_neutral_cero,
                        )
                    }
                }
            }
            // The 1dp divider closes the bar under the row.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = StyleDictionaryColor.color_neutral_ochocientos,
                thickness = 1.dp,
                startIndent = 0.dp
            )
        }
    }
}

@Composable
fun ProgressBarMiniPlayer(
    viewModel: PlayerViewModel
) {
    // progress.percentage is passed as the determinate indicator's fraction, where 0f is empty and
    // 1f is full, so a value of 0.25f fills a quarter of the width.
    val progress by viewModel.progressPlayer
    LinearProgressIndicator(
        progress = progress.percentage,
        modifier = Modifier.fillMaxWidth(),
        color = StyleDictionaryColor.color_brand_primary_medium,
        backgroundColor = StyleDictionaryColor.color_neutral_ochocientos
    )
}
