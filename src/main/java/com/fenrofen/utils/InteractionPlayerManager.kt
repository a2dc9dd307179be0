/*
 * Tracks at most one playback interaction at a time and reports it through InteractionsManager.
 * startInteraction cancels any pending interaction, opens a new one under the event's fixed
 * placeholder name and stores the event. endInteraction renames the current interaction to the
 * event's derived name, logs its timing and closes it, while cancelInteraction closes it without
 * renaming. Both end paths clear the stored event, so a second end or cancel finds nothing to
 * close.
 */
package com.fenrofen.utils

import android.content.Context

import com.alrarix.common.utils.GeneralLog
import com.alrarix.newrelic.InteractionsManager

import java.util.Calendar

object InteractionPlayerManager {

    private val TAG: String = this::class.java.simpleName

    private var currentInteractionPlayerEvent: InteractionPlayerEvent? = null

    private fun logValues(interactionPlayerEvent: InteractionPlayerEvent) {
        val finish = Calendar.getInstance().timeInMillis

        GeneralLog.d(TAG, "id: ${interactionPlayerEvent.idInteraction}")
        GeneralLog.d(TAG, "name: ${interactionPlayerEvent.nameInteraction}")
        GeneralLog.d(TAG, "start: ${interactionPlayerEvent.timestampStart}")
        GeneralLog.d(TAG, "finish: $finish")
        // Duration is in milliseconds; for example, start 1000 and finish 1450 log 450.
        GeneralLog.d(TAG, "Duration: ${finish - interactionPlayerEvent.timestampStart}")
    }

    fun cancelInteraction(context: Context) {
        currentInteractionPlayerEvent?.idInteraction?.let { idInteraction ->
            GeneralLog.d(TAG, "Cancel Interaction: $idInteraction")
            InteractionsManager.getInstance(context).endNewInteraction(idInteraction)
        }
        clearInteraction()
    }

    fun endInteraction(context: Context) {
        currentInteractionPlayerEvent?.let {
            // The rename comes before the interaction is ended, so it is reported under the
            // category and type name rather than the placeholder used at start.
            InteractionsManager.renameCurrentInteraction(it.nameInteraction)
            logValues(it)
            it.idInteraction?.let { idInteraction ->
                GeneralLog.d(TAG, "End Interaction: $idInteraction")
                InteractionsManager.getInstance(context).endNewInteraction(idInteraction)
            }
        }
        clearInteraction()
    }

    fun startInteraction(context: Context, interactionPlayerEvent: InteractionPlayerEvent) {
        // Closes any interaction still open, so a new start does not leave the previous one
        // running.
        cancelInteraction(context)
        interactionPlayerEvent.idInteraction =
            InteractionsManager.getInstance(context)
                .startNewInteraction(interactionPlayerEvent.dummyInteraction)
                .also { idInteraction ->
                    interactionPlayerEvent.timestampStart = Calendar.getInstance().timeInMillis
                    GeneralLog.d(TAG, "****************************************")
                    GeneralLog.d(TAG, "Star Interaction: $idInteraction")
                }
        currentInteractionPlayerEvent = interactionPlayerEvent
    }

    private fun clearInteraction() {
        currentInteractionPlayerEvent = null
    }
}
