// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.MediaCodecUtil), which no registry serves: only
// its decoder query error, which the com.jalterio player reports.
package com.google.android.exoplayer;

public final class MediaCodecUtil {
    private MediaCodecUtil() {
    }

    public static class DecoderQueryException extends Exception {
        public DecoderQueryException(Throwable cause) {
            super("Failed to query underlying media codecs", cause);
        }
    }
}
