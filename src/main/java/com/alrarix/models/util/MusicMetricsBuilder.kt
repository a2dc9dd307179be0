/*
 * Fills one MusicMetrics instance through chained setters, each returning the builder. build
 * returns that same instance, not a copy. Setters called after build therefore change an object
 * already handed out, and repeated build calls return one shared object. Fields whose setters are
 * never called keep the defaults of MusicMetrics.
 */
package com.alrarix.models.util

import com.alrarix.models.Event
import com.alrarix.models.MusicMetrics

class MusicMetricsBuilder {

    private val musicMetrics: MusicMetrics = MusicMetrics()

    fun setEvent(event: Event?): MusicMetricsBuilder {
        musicMetrics.event = event
        return this
    }

    fun setIdPhonogram(idPhonogram: Int): MusicMetricsBuilder {
        musicMetrics.idPhonogram = idPhonogram
        return this
    }

    fun setDate(date: String?): MusicMetricsBuilder {
        musicMetrics.date = date
        return this
    }

    fun setOngoing(ongoing: Boolean): MusicMetricsBuilder {
        musicMetrics.isOngoing = ongoing
        return this
    }

    fun setDevice(device: Int): MusicMetricsBuilder {
        musicMetrics.device = device
        return this
    }

    fun setNetType(netType: Int): MusicMetricsBuilder {
        musicMetrics.netType = netType
        return this
    }

    fun setStreamingType(streamingType: Int): MusicMetricsBuilder {
        musicMetrics.streamingType = streamingType
        return this
    }

    fun setDuration(duration: Int): MusicMetricsBuilder {
        musicMetrics.duration = duration
        return this
    }

    fun build(): MusicMetrics{
        return musicMetrics
    }

}
