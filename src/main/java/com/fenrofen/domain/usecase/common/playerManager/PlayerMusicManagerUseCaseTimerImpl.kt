/*
 * Provides the two fixed timer choices, stores the selected timer time in DiskUtility and forwards
 * a choice to the player as a timer command. Saving, reading and deleting all use the
 * TIMER_NEW_ALERT_CONFIG key, and only the time of a TimerValue is stored, not its label.
 */
package com.fenrofen.domain.usecase.common.playerManager

import android.content.Context

import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.TimerValue
import com.draralor.imk.disk.DiskUtility

import javax.inject.Inject

class PlayerMusicManagerUseCaseTimerImpl @Inject constructor(
    val sp: DiskUtility,
    val pm: PlayerMusicManager,
) : PlayerMusicManagerUseCaseTimer {
    companion object {
        const val TIMER_VAL_OFF = 0L
        const val TIMER_VAL_END_EPISODE = 1L
        const val TIMER_LABEL_OFF = "timer_off"
        const val TIMER_LABEL_END = "timer_end"
        const val TIMER_NEW_ALERT_CONFIG = "timer_new_alert_config"
    }
    override fun getTimerOff(): TimerValue {
        return TimerValue(
            TIMER_VAL_OFF,
            TIMER_LABEL_OFF,
        )
    }

    override fun getTimerEndEpisode(): TimerValue {
        return TimerValue(
            TIMER_VAL_END_EPISODE,
            TIMER_LABEL_END,
        )
    }

    override fun deleteTimeSelected(context: Context) {
        sp.removeValueDataStorage(context, TIMER_NEW_ALERT_CONFIG)
    }

    override fun getCurrentValue(context: Context): Long {
        // With nothing stored this returns 0L, which equals TIMER_VAL_OFF.
        return sp.getValueDataStorage(context, TIMER_NEW_ALERT_CONFIG, 0L)
    }

    override fun saveTimeSelected(context: Context, timerValue: TimerValue) {
        sp.setValueDataStorage(context, TIMER_NEW_ALERT_CONFIG, timerValue.time)
    }

    override fun updatePlayerStatus(timerValue: TimerValue) {
        // The off and end-episode values each map to their own player code; any other time falls
        // to the third code, so only 0L and 1L are special.
        when(timerValue.time) {
            TIMER_VAL_END_EPISODE -> pm.timer(11)
            TIMER_VAL_OFF -> pm.timer(10)
            else -> pm.timer(9)
        }
    }
}
