// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), whose ads come from an ad server
// through the SDK's own web player, neither of which can be had here. The stand-in serves the media
// that the ad tag names as the ad itself (the back-end stand-in's silent stream), through the
// app's own VideoAdPlayer (see AdsLoader, AdsManager). This file: where a player is in its media, in milliseconds.
package com.google.ads.interactivemedia.v3.api.player;

public class VideoProgressUpdate {
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

    private final long currentTimeMs;
    private final long durationMs;

    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
        this.currentTimeMs = currentTimeMs;
        this.durationMs = durationMs;
    }
}
