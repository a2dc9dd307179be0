// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.audio.AudioCapabilities), which no registry
// serves: the encodings and channel count the audio output supports.
package com.google.android.exoplayer.audio;

import android.media.AudioFormat;

import java.util.Arrays;

/**
 * Holds a copied, sorted list of supported audio encodings, so lookups can use binary search, plus
 * a maximum channel count; equality compares both.
 */
public final class AudioCapabilities {
    public static final AudioCapabilities DEFAULT_AUDIO_CAPABILITIES =
            new AudioCapabilities(new int[]{AudioFormat.ENCODING_PCM_16BIT}, 2);

    private final int[] supportedEncodings;
    private final int maxChannelCount;

    public AudioCapabilities(int[] supportedEncodings, int maxChannelCount) {
        this.supportedEncodings = supportedEncodings == null ? new int[0] : supportedEncodings.clone();
        Arrays.sort(this.supportedEncodings);
        this.maxChannelCount = maxChannelCount;
    }

    public boolean supportsEncoding(int encoding) {
        return Arrays.binarySearch(supportedEncodings, encoding) >= 0;
    }

    public int getMaxChannelCount() {
        return maxChannelCount;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AudioCapabilities)) {
            return false;
        }
        AudioCapabilities other = (AudioCapabilities) o;
        return Arrays.equals(supportedEncodings, other.supportedEncodings) && maxChannelCount == other.maxChannelCount;
    }

    @Override
    public int hashCode() {
        return maxChannelCount + 31 * Arrays.hashCode(supportedEncodings);
    }
}
