// Stand-in for ExoPlayer 2's cast extension (SessionAvailabilityListener), which no registry serves.
package com.google.android.exoplayer2.ext.cast;

public interface SessionAvailabilityListener {
    void onCastSessionAvailable();

    void onCastSessionUnavailable();
}
