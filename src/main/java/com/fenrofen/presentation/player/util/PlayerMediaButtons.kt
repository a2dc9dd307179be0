/*
 * Builds the Compose row of playback controls for the player screen and picks its layout from an
 * integer player type. Every tap goes to the view model as a PlayerViewModel.ClickEvent through
 * onClickMediaItem. PlayerMediaButtons chooses one of three layouts: a lone play/pause control, a
 * podcast set (speed, interval skips, timer) or the default set (shuffle, previous, next, repeat).
 * Each layout reads its button states from PlayerViewModel properties. All three share the play
 * control built by MediaOnlyPlay. Sizes come from PlayerConfigSize, and weight modifiers passed
 * down from the row split its width.
 */
package com.fenrofen.presentation.player.util

import android.graphics.drawable.AnimationDrawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.fenrofen.entity.player.MediaButtonInteraction
import com.fenrofen.entity.player.PlayButtonInteraction
import com.fenrofen.entity.player.PlayerConfigSize
import com.fenrofen.entity.player.RepeatButtonInteraction
import com.fenrofen.entity.player.ShuffleMediaButtonInteraction
import com.fenrofen.entity.player.TimerButtonInteraction
import com.fenrofen.presentation.player.PlayerViewModel
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.draralor.imk.lib.R
import kotlinx.coroutines.delay

/**
 * Wraps a Material Button that takes one share of the row width through weight(1f) and runs
 * onClick on tap; it can only be called inside a RowScope. The Icon calls below use painter,
 * contentDescription and tint arguments, which match the Material Icon rather than this one.
 */
@Composable
fun RowScope.Icon(onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier.weight(1.0f),
        content = content,
    )
}

/**
 * Default layout: shuffle, previous, the play control, next and repeat. weightIcon sizes the small
 * icons and weightPlayer the play control. Shuffle and previous are left out when their state is
 * Hidden, while next and repeat are always shown. Shuffle is disabled by Disable or FreeUser and
 * for a short while after each tap. Previous is disabled by Disable and repeat by RepeatDisable.
 */
@Composable
private fun MediaDefault(
    weightIcon: Modifier,
    weightPlayer: Modifier,
    model: PlayerViewModel,
    size: PlayerConfigSize,
) {
    val iconRepeat = model.iconRepeat
    val iconShuffle = model.iconShuffle
    val iconPrevious = model.iconPrevious

    // Local guard against repeated shuffle taps; it starts true and remember keeps it across
    // recompositions.
    val clickableButton = remember { mutableStateOf(true) }

    // Re-enables the shuffle button a short while after it was clicked
    LaunchedEffect(clickableButton.value) {
        // The effect relaunches on every change of the flag. After a tap sets it to false, the
        // effect waits 800 ms and sets it back to true, and the relaunch that follows has nothing
        // to do. If the key changes while the delay is pending, the running effect is cancelled.
        if (!clickableButton.value) {
            delay(800L)
            clickableButton.value = true
        }
    }

    if (iconShuffle.value != ShuffleMediaButtonInteraction.Hidden) {
        Icon(
            painter = painterResource(id = R.drawable.pm_ic_shuffle),
            contentDescription = "Shuffle",
            modifier = weightIcon
                .clickable(
                    enabled = clickableButton.value && iconShuffle.value != ShuffleMediaButtonInteraction.Disable && iconShuffle.value != ShuffleMediaButtonInteraction.FreeUser,
                    onClick = {
                        clickableButton.value = false
                        model.onClickMediaItem(PlayerViewModel.ClickEvent.CLICK_SHUFFLE)
                    },
                )
                .size(size.iconMediaButton),
            tint = iconShuffle.value.color,
        )
    }

    if (iconPrevious.value != MediaButtonInteraction.Hidden) {
        Icon(
            painter = painterResource(id = R.drawable.pm_ic_previous),
            contentDescription = "Previous",
            modifier = weightIcon
                .clickable(
                    enabled = iconPrevious.value != MediaButtonInteraction.Disable,
                    onClick = { model.onClickMediaItem(PlayerViewModel.ClickEvent.CLICK_PREVIOUS) },
                )
                .size(size.iconMediaButton),
            tint = iconPrevious.value.color,
        )
    }

    MediaOnlyPlay(weightPlayer, model, size)

    // Next has no enabled condition and a fixed neutral tint, so it accepts taps in every state.
    Icon(
        painter = painterResource(id = R.drawable.pm_ic_next),
        contentDescription = "-Next",
        modifier = weightIcon
            .clickable(onClick = { model.onClickMediaItem(PlayerViewModel.ClickEvent.CLICK_NEXT) })
            .size(size.iconMediaButton),
        tint = StyleDictionaryColor.color_neutral_cero,
    )

    // Repeat takes its drawable from the current state and uses size.iconRepeat rather than
    // iconMediaButton; Color.Unspecified keeps the drawable's own colors instead of tinting it.
    Icon(
        painter = painterResource(id = iconRepeat.value.icon),
        contentDescription = "Repeat",
        modifier = weightIcon
            .clickable(
                enabled = iconRepeat.value != RepeatButtonInteraction.RepeatDisable,
                onClick = { model.onClickMediaItem(PlayerViewModel.ClickEvent.CLICK_REPEAT) },
            )
            .size(size.iconRepeat),
        tint = Color.Unspecified,
    )
}

/**
 * Central play control shared by all layouts. It collects model.iconPlay and shows Play until the
 * first value arrives. In Buffering it shows a looping frame animation inside an ImageView with no
 * click handler. Otherwise it shows the pause drawable for Pause and the play drawable for any
 * other state, and sends CLICK_PLAY_PAUSE on tap.
 */
@Composable
private fun MediaOnlyPlay(
    weightPlayer: Modifier,
    model: PlayerViewModel,
    size: PlayerConfigSize,
) {
    val iconPlay = model.iconPlay.collectAsState(initial = PlayButtonInteraction.Play)
    if (iconPlay.value == PlayButtonInteraction.Buffering) {
        AndroidView(
            factory = {
                val animate = ContextCompat.getDrawable(it, R.drawable.pm_btn_buffering) as AnimationDrawable
                ImageView(it).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                    )
                    setImageDrawable(animate)
                    // isOneShot false makes the frames loop. The factory runs when the view is
                    // first created, so start is called there once and not again on recomposition.
                    animate.isOneShot = false
                    animate.start()
                }
            },
            modifier = weightPlayer
                .size(size.iconMediaButtonBig),
        )
    } else {
        Icon(
            painter = painterResource(
                id = when (iconPlay.value) {
                    PlayButtonInteraction.Play -> R.drawable.pm_ic_play_big
                    PlayButtonInteraction.Pause -> R.drawable.pm_ic_pause_big
                    else -> R.drawable.pm_ic_play_big
                },
            ),
            contentDescription = "Play player",
            modifier = weightPlayer
                .clickable(onClick = { model.onClickMediaItem(PlayerViewModel.ClickEvent.CLICK_PLAY_PAUSE) })
                .size(size.iconMediaButtonBig),
            tint = Color.Unspecified,
        )
    }
}

/**
 * Podcast layout: speed label, previous interval, the play control, next interval and timer. The
 * speed box shows model.useCaseSpeed.label for the current speed, takes its color from the speed
 * state, and is disabled when its interaction is Disable. The timer takes its drawable from its
 * state and is disabled by TimerButtonInteraction.Disable. The two interval skips are always
 * enabled.
 */
@Composable
private fun MediaPodcast(
    weightIcon: Modifier,
    weightPlayer: Modifier,
    model: PlayerViewModel,
    size: PlayerConfigSize,
) {
    val iconTimer = model.iconTimer
    val iconSpeed = model.iconSpeed

    Box(
        modifier = weightIcon.wrapContentSize().clickable(
            enabled = iconSpeed.value.mediaButtonInteraction != MediaButtonInteraction.Disable,
            onClick = { model.onClickMediaItem(PlayerViewModel.ClickEvent.CLICK_SPEED) },
        ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = model.useCaseSpeed.label(iconSpeed.value.speed),
            modifier = Modifier.padding(bottom = 5.dp),
            color = iconSpeed.value.getColor(),
            fontSize = 18.sp,
            fontFamily = FontFamily(Font(R.font.amx_bold)),
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
    }

    Icon(
        painter = painterResource(id = R.drawable.pm_ic_previous_interval),
        contentDescription = "Previous interval",
        modifier = weightIcon
            .size(size.iconMediaButton)
            .clickable(onClick = { model.onClickMediaItem(PlayerViewModel.ClickEvent.CLICK_PREVIOUS_INTERVAL) }),
        tint = StyleDictionaryColor.color_neutral_cero,
    )

    MediaOnlyPlay(weightPlayer, model, size)

    Icon(
        painter = painterResource(id = R.drawable.pm_ic_next_interval),
        contentDescription = "Next Interval",
        modifier = weightIcon
            .size(size.iconMediaButton)
            .clickable(onClick = { model.onClickMediaItem(PlayerViewModel.ClickEvent.CLICK_NEXT_INTERVAL) }),
        tint = StyleDictionaryColor.color_neutral_cero,
    )

    Icon(
        painter = painterResource(id = iconTimer.value.icon),
        contentDescription = "Timer",
        modifier = weightIcon.size(size.iconMediaButton)
            .clickable(
                enabled = iconTimer.value != TimerButtonInteraction.Disable,
                onClick = { model.onClickMediaItem(PlayerViewModel.ClickEvent.CLICK_TIMER) },
            ),
        tint = Color.Unspecified,
    )
}

/**
 * Lays out a row from playerConfigSize.iconBox, centered vertically and spaced evenly, and chooses
 * the layout by playerType. Types 2 and 3 show only the play control with weight 2, and type 4
 * shows the podcast set. Any other value shows the default set, where small icons weigh 1 and the
 * play control 2. For example, when all five default controls are shown, the play control gets 2
 * of 6 shares, a third of the row width.
 */
@Composable
fun PlayerMediaButtons(
    viewModel: PlayerViewModel,
    playerType: Int,
    playerConfigSize: PlayerConfigSize,
) {
    Row(
        modifier = playerConfigSize.iconBox,
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Modifier.weight exists only in RowScope, so the weights are built here and passed down
        // as plain Modifiers.
        when (playerType) {
            2 -> MediaOnlyPlay(
                Modifier.weight(2.0f), viewModel, playerConfigSize,
            )

            3 -> MediaOnlyPlay(
                Modifier.weight(2.0f), viewModel, playerConfigSize,
            )

            4 -> MediaPodcast(
                Modifier.weight(1.0f), Modifier.weight(2.0f), viewModel, playerConfigSize,
            )

            else -> MediaDefault(
                Modifier.weight(1.0f), Modifier.weight(2.0f), viewModel, playerConfigSize,
            )
        }
    }
}
