/*
 * Builds the options for the podcast timer dialog, labels them and decides which one is selected.
 * onItemSelected calls isSelected, so a tap on the option already in effect gives None instead of
 * a new timer.
 */
package com.fenrofen.presentation.dialog.podcast

import android.content.Context

import com.alrarix.managers.ApaManager
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.TimerValue
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseTimer
import com.fenrofen.entity.player.TimerSelected

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import androidx.lifecycle.ViewModel

@HiltViewModel
class PodcastTimerModel @Inject constructor(
    private val pm: PlayerMusicManager,
    private val apaManager: ApaManager,
    private val useCaseTimer: PlayerMusicManagerUseCaseTimer,
) : ViewModel() {

    val title: String
        get() = "Temporizador"

    /**
     * Rebuilt on every read. The configured timerValues are copied, then the end-of-episode and
     * off entries from useCaseTimer are appended, so those two always come last.
     */
    val list: List<TimerValue>
        get() = apaManager.metadata.playerConfig.timerValues.toMutableList().apply {
            add(useCaseTimer.getTimerEndEpisode())
            add(useCaseTimer.getTimerOff())
        }.toList()

    fun getLabel(timeValue: TimerValue): String = apaManager.metadata.getString(timeValue.label)

    fun isSelected(context: Context, timeValue: TimerValue): Boolean {
        // With timer status 10, only the entry with time 0 counts as selected
        return if (pm.timerStatus == 10) {
            timeValue.time == 0L
        } else {
            // In any other status, the current value from useCaseTimer is compared with this
            // entry's time.
            useCaseTimer.getCurrentValue(context) == timeValue.time
        }
    }

    /**
     * The order of checks matters. Times 0 and 1 always map to TimerOff and TimerEndEpisode, even
     * when already selected. Only other entries can become None.
     */
    fun onItemSelected(context: Context, timerValue: TimerValue): TimerSelected {
        return when {
            timerValue.time == 0L -> TimerSelected.TimerOff(timerValue)
            timerValue.time == 1L -> TimerSelected.TimerEndEpisode(timerValue)
            isSelected(context, timerValue) -> TimerSelected.None
            else -> TimerSelected.Timer(timerValue)
        }
    }

}
