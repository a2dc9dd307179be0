/*
 * Streaming player that, on its first ready state, jumps to the point matching the current minute
 * of the hour, and pauses and rewinds to 0 when playback ends.
 */
package com.alrarix.playermanager.player;

import android.content.Context;

import com.alrarix.playermanager.utils.ConfigPlayer;

import java.util.Calendar;

public class DjPlayer extends StreamingPlayer {

    private boolean isInitPositionSet = false;

    public DjPlayer(Context context, ConfigPlayer configPlayer, PlaybackStateListener listener) {
        super(context, configPlayer, listener);
    }

    @Override
    public void onEnded() {
        super.onEnded();
        pause();
        seekTo(0);
    }

    @Override
    public void onReady() {
        super.onReady();
        // For example, minute 30 seeks to half of getDuration(), and minute 0 seeks to the start.
        if (!isInitPositionSet) {
            Calendar calendar = Calendar.getInstance();
            int minutes = calendar.get(Calendar.MINUTE);
            double percent = minutes / 60.0;
            seekTo(Math.round(percent * getDuration()));
            isInitPositionSet = true;
        }
    }
}
