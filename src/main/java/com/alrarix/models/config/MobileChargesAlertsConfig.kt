/*
 * Gson model of alert settings: the free and unlimited plans each carry a switch and a reminder
 * time for radios, events and podcasts.
 */
package com.alrarix.models.config

import com.google.gson.annotations.SerializedName

data class MobileChargesAlertsConfig(
    @SerializedName("free")
    val free: Event,
    @SerializedName("unlimited")
    val unlimited: Event
) {
    data class Event(
        @SerializedName("radios")
        val radios: ConfigEvent,
        @SerializedName("events")
        val events: ConfigEvent,
        @SerializedName("podcast")
        val podcast: ConfigEvent
    )

    /**
     * Whether this alert is on, plus its reminder time as a Long.
     */
    data class ConfigEvent(
        @SerializedName("enabled")
        val enabled: Boolean,
        @SerializedName("reminderTime")
        val reminderTime: Long
    )
}
