/*
 * Routes each player callback event to the player view model. Progress and interval events refresh
 * the progress UI, media and list changes update its state, and errors, cast session events and
 * release become interactions sent to it. It writes straight into the view model's
 * underscore-prefixed members, so each event's effect depends on what those members hold when it
 * arrives.
 */
package com.fenrofen.presentation.player

import com.alrarix.models.Episode
import com.fenrofen.entity.player.CastInteraction
import com.fenrofen.entity.player.ErrorPlayerInteraction
import com.fenrofen.entity.player.PlayerCallbackFlow
import com.fenrofen.entity.player.PlayerInteraction
import kotlinx.coroutines.flow.FlowCollector

internal class PlayerCallbackCollector(
    private val viewModel: PlayerViewModel,
) : FlowCollector<PlayerCallbackFlow> {
    override suspend fun emit(value: PlayerCallbackFlow) {
        when (value) {
            PlayerCallbackFlow.None -> {}

            is PlayerCallbackFlow.Progress -> {
                val playerControl = viewModel.playerControl.value
                // Progress updates are skipped while the player control is in state 2
                if (playerControl != 2 && viewModel.enableProgress) {
                    viewModel.updateProgressUI(value.duration, value.position)
                }
            }

            is PlayerCallbackFlow.MediaChange -> {
                // The item is published, even when null, before its info is applied, so collectors
                // see the new item first; null skips the info update.
                viewModel._mediaItem.emit(value.mediaInfo)
                value.mediaInfo?.let { viewModel.updateMediaInfo(it) }
            }

            is PlayerCallbackFlow.PlaybackStateChange -> {
                viewModel.funPlayerStateChange(value.playbackState)
            }

            is PlayerCallbackFlow.PauseByException -> {
                val playerErrorInteraction = viewModel.useCaseError.validateError(
                    value.errorId,
                    playlistVO = value.playlistVO,
                )

                // None means the use case found nothing to report, so nothing is sent.
                if (playerErrorInteraction != ErrorPlayerInteraction.None) {
                    viewModel._playerErrorInteraction.send(playerErrorInteraction)
                }
            }

            is PlayerCallbackFlow.PlayerChange -> {
                viewModel.fncMediaButtonInteraction(value.state)
            }

            PlayerCallbackFlow.Release -> {
                // trySend returns at once instead of suspending, unlike the cast sends below.
                viewModel._playerInteraction.trySend(PlayerInteraction.HidePlayer)
            }

            is PlayerCallbackFlow.IntervalChange -> {
                // Interval ticks only move the position for episodes, reusing the last known
                // duration from the progress state.
                if (viewModel.mediaItem.value is Episode) {
                    viewModel.updateProgressUI(viewModel._progressPlayer.value.duration, value.progress)
                }
            }

            PlayerCallbackFlow.CastSessionAvailable -> {
                viewModel._playerInteraction.send(PlayerInteraction.Cast(CastInteraction.CastSessionAvailable))
            }

            PlayerCallbackFlow.CastSessionUnavailable -> {
                viewModel._playerInteraction.send(PlayerInteraction.Cast(CastInteraction.CastSessionUnavailable))
            }

            PlayerCallbackFlow.CastSessionStartFailed -> {
                viewModel._playerInteraction.send(PlayerInteraction.Cast(CastInteraction.CastSessionStartFailed))
            }

            is PlayerCallbackFlow.ListChange -> {
                // The use case gets the new control type before the list itself is applied to the
                // view model.
                viewModel.useCaseListChange.updateListChange(value.controlType)
                viewModel.fncListChange(
                    list = value.mediaInfoList,
                    type = value.controlType,
                    shuffle = value.wasByShuffle,
                )
            }
        }
    }
}
