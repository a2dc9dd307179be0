/*
 * Fills in a MusicMetrics through chained calls: each setter forwards its value to one held
 * instance and returns the builder, and build hands back that same instance.
 */
package com.alrarix.models.util;

import com.alrarix.models.Event;
import com.alrarix.models.MusicMetrics;

public class MusicMetricsBuilder {

    private MusicMetrics musicMetrics;

    public MusicMetricsBuilder(){
        musicMetrics = new MusicMetrics();
    }

    /**
     * Wraps the given instance without copying it, so the setters change the caller's object.
     */
    public MusicMetricsBuilder(MusicMetrics musicMetrics){
        this.musicMetrics = musicMetrics;
    }

    public MusicMetricsBuilder setDuration(int duration) {
        musicMetrics.setDuration(duration);

        return this;
    }

    public MusicMetricsBuilder setDate(String date) {
        musicMetrics.setDate(date);

        return this;
    }

    public MusicMetricsBuilder setIdPhonogram(int idPhonogram) {
        musicMetrics.setIdPhonogram(idPhonogram);

        return this;
    }

    public MusicMetricsBuilder setNetType(int netType) {
        musicMetrics.setNetType(netType);

        return this;
    }

    public MusicMetricsBuilder setStreamingType(int streamingType) {
        musicMetrics.setStreamingType(streamingType);

        return this;
    }

    public MusicMetricsBuilder setEvent(Event event) {
        musicMetrics.setEvent(event);

        return this;
    }

    public MusicMetricsBuilder setDevice(int device) {
        musicMetrics.setDevice(device);

        return this;
    }

    public MusicMetrics build() {
        // Returns the held instance itself, not a copy, so setter calls made after build still
        // change the object already returned.
        return musicMetrics;
    }
}
