// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.text.Cue), which no registry serves: a text cue.
package com.google.android.exoplayer.text;

public class Cue {
    public final CharSequence text;

    public Cue() {
        this(null);
    }

    public Cue(CharSequence text) {
        this.text = text;
    }
}
