// Stand-in for ExoPlayer 2.8's offline TrackKey (com.google.android.exoplayer2.offline.TrackKey), which
// the served 2.19.1 no longer has: identifies a track by period, group and track index.
package com.google.android.exoplayer2.offline;

public final class TrackKey {
    public final int periodIndex;
    public final int groupIndex;
    public final int trackIndex;

    public TrackKey(int periodIndex, int groupIndex, int trackIndex) {
        this.periodIndex = periodIndex;
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
    }
}
