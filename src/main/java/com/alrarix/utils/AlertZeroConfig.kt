package com.alrarix.utils

import android.content.Context
import com.alrarix.managers.ApaManager
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.model.MySubscription
import com.draralor.imk.services.Connectivity
import java.util.Calendar

/**
 * Class to handle alerts ws zero reaching certain time limit
 */
class AlertZeroConfig {
    companion object {
        /**
         * Validate if the server reminder time has elapsed since the local time the alert was registered
         * @param timestampApa - server time
         * @param timestampLocal - local time when registered the alert
         * @return true if the reminder time has elapsed, else false
         */
        private fun isValidTimeAlert(timestampApa: Long, timestampLocal: String): Boolean {
            val cal = Calendar.getInstance()

            // True once the time since the stored local timestamp reaches the reminder time. For
            // example, with reminder 3600000 stored 4000000 ms ago, 3600000 - 4000000 = -400000,
            // so true. A non-numeric stored value throws NumberFormatException.
            return timestampApa - (cal.timeInMillis - timestampLocal.toLong()) <= 0
        }

        /**
         * Verify if user should show mobile alert based on the section, preview and mobile connection
         *
         * @param sectionTimestamp key of the section whose stored timestamp is checked
         * @param ctx Context used
         * @return [Boolean] true if should shoe, otherwise false
         */
        fun shouldShowRoamingAlert(sectionTimestamp: String, ctx: Context): Boolean {
            // Without a mobile connection no section ever shows the alert.
            if (Connectivity.hasConnectionMobile(ctx)) {
                val alertTimestampZero = DiskUtility.getInstance().getValueDataStorage(ctx, sectionTimestamp, "")
                val isPreview = MySubscription.isPreview(ctx)
                // Destructuring follows component order: the first is the preview users' config,
                // the second the regular users' config.
                val (previewSection, enableSection) = ApaManager.getInstance().metadata.mobileChargesAlertsConfig

                // Only these three keys are recognised; any other key returns false.
                when (sectionTimestamp) {
                    "selectedPodcastTimestamp" -> {
                        // Preview users are checked against the preview config and everyone else
                        // against the regular one, each by its own enabled flag and reminder time.
                        return if (isPreview) {
                            if (previewSection.podcast.enabled) {
                                // No stored timestamp means the alert was never registered, so it
                                // is shown right away.
                                if (alertTimestampZero.isNullOrEmpty()) true else isValidTimeAlert(previewSection.podcast.reminderTime, alertTimestampZero)
                            } else false
                        } else {
                            //If new zero timestamp reach, show alert
                            if (enableSection.podcast.enabled) {
                                if (alertTimestampZero.isNullOrEmpty()) true else isValidTimeAlert(enableSection.podcast.reminderTime, alertTimestampZero)
                            } else false
                        }
                    }
                    "selectedEventTimestamp" -> {
                        return if (isPreview) {
                            if (previewSection.events.enabled) {
                                if (alertTimestampZero.isNullOrEmpty()) true else isValidTimeAlert(previewSection.events.reminderTime, alertTimestampZero)
                            } else false
                        } else {
                            //if new zero timestamp reach, show alert
                            if (enableSection.events.enabled) {
                                if (alertTimestampZero.isNullOrEmpty()) true else isValidTimeAlert(enableSection.events.reminderTime, alertTimestampZero)

                            } else false
                        }

                    }
                    "selectedRadioTimestamp" -> {
                        return if (isPreview) {
                            if (previewSection.radios.enabled) {
                                if (alertTimestampZero.isNullOrEmpty()) true else isValidTimeAlert(previewSection.radios.reminderTime, alertTimestampZero)
                            } else false
                        } else {
                            //if new zero timestamp reach, show alert
                            if (enableSection.radios.enabled) {
                                if (alertTimestampZero.isNullOrEmpty()) true else isValidTimeAlert(enableSection.radios.reminderTime, alertTimestampZero)

                            } else false
                        }
                    }
                    else -> return false
                }
            }
            return false
        }
    }
}
