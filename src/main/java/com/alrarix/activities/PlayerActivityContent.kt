/*
 * Builds the player screen's Compose content inside a Surface and hands PlayerMusicScreen the
 * activity's view model plus callbacks. Each callback routes a UI event from the screen back to an
 * activity method, covering cast events, navigation, favorites, sharing, sleep timers and dialogs.
 * The class keeps no state of its own beyond the activity reference.
 */
package com.alrarix.activities

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import com.fenrofen.entity.player.CastInteraction
import com.fenrofen.entity.player.OpenDialog
import com.fenrofen.entity.player.TimerSelected
import com.fenrofen.presentation.player.PlayerMusicScreen
import com.draralor.imk.activities.ResponsiveUIActivity

internal class PlayerActivityContent(
    private val activity: PlayerActivity
) {
    /**
     * As an operator, invoke lets the caller emit this content by calling the instance like a
     * composable function.
     */
    @Composable
    operator fun invoke() {
        Surface {
            PlayerMusicScreen(
                activity.viewModel,
                activity::collapsePlayer,
                activity::showPlayer,
                activity::hidePlayer,
                { castInteraction ->
                    when (castInteraction) {
                        // CastSessionAvailable and CastSessionUnavailable both just re-check
                        // connected devices; any other CastInteraction is ignored.
                        CastInteraction.OpenActivity -> activity.goToConnectedDevicesActivity()
                        CastInteraction.CastSessionAvailable -> activity.checkConnectedDevices()
                        CastInteraction.CastSessionStartFailed -> activity.onCastSessionStartFailed()
                        CastInteraction.CastSessionUnavailable -> activity.checkConnectedDevices()
                        else -> Unit
                    }
                },
                { rootNavigation, bundle ->
                    (activity as ResponsiveUIActivity).navigateTo(rootNavigation, bundle)
                },
                activity::legacyFavoriteInteraction,
                activity::legacyShareDialog,
                { timerSelected ->
                    if (timerSelected is TimerSelected.Timer) {
                        // A TimerSelected.Timer schedules the alarm, while any other TimerSelected
                        // value cancels the current one.
                        activity.configAlarmManager(timerSelected)
                    } else {
                        activity.cancelAlarmManager()
                    }
                },
                { openDialog: OpenDialog -> activity.showTypeDialog(openDialog) },
                activity::legacyErrorDialog
            )
        }
    }
}
