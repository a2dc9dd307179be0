// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.ExoPlayer), which no registry serves: the player
// states the com.jalterio player reads and the unknown time.
package com.google.android.exoplayer;

public interface ExoPlayer {
    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;

    long UNKNOWN_TIME = -1;
}
