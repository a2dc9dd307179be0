/*
 * Callback contract through which a player reports state, duration, progress, speed, errors and
 * collected playback statistics to its owner.
 */
package com.alrarix.playermanager.player;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.PlaybackStats;

public interface PlaybackStateListener {
    void onPlaybackStateChange(int playbackState);

    void onDurationChange(long duration);

    /**
     * Gives the reporting player along with its position, total duration and buffered position.
     */
    void onProgress(BasePlayer player, long progress, long duration, long bufferingProgress);

    void onPlaybackSpeedChange(final float speed);

    void onError(@Nullable Exception exception);

    void onPlaybackStatsListener(AnalyticsListener.EventTime eventTime, PlaybackStats playbackStats);
}
