// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.metadata.id3.Id3Frame), which no registry serves.
package com.google.android.exoplayer.metadata.id3;

public abstract class Id3Frame {
    public final String id;

    public Id3Frame(String id) {
        this.id = id;
    }
}
