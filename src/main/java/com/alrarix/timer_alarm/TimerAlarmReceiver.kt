/*
 * Reacts to a broadcast by swapping the music player's timer status between 9 and 10, pausing
 * playback, and deleting the stored "timer_new_alert_config" value. Each step goes through the
 * player's shared instance.
 */
package com.alrarix.timer_alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.alrarix.managers.player.PlayerMusicManager
import com.draralor.imk.disk.DiskUtility

class TimerAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val player = PlayerMusicManager.getInstance()
        val timerStatus = player.getTimerStatus()
        // Toggle the timer state between 9 and 10, then pause playback
        if (timerStatus != 9) {
            // Any other status is left as is, but the pause and removal below still run.
            if (timerStatus == 10) {
                PlayerMusicManager.getInstance().timer(9)
            }

        } else {
            PlayerMusicManager.getInstance().timer(10)
        }
        PlayerMusicManager.getInstance().pause()
        DiskUtility.getInstance().removeValueDataStorage(context, "timer_new_alert_config")
    }
}
