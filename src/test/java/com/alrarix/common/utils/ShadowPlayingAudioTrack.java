package com.alrarix.common.utils;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;

/**
 * Robolectric's AudioTrack takes all it is handed and counts it as played, so a track ends as soon
 * as it is written. This one plays at its sample rate on the looper's clock (which moves only when
 * a test moves it): its playback head advances while it plays, and it takes no more than its
 * buffer holds. Named in the @Config of the tests that need a track to last.
 */
@Implements(AudioTrack.class)
public class ShadowPlayingAudioTrack extends ShadowAudioTrack {

    @RealObject private AudioTrack track;
    private long written;
    private double played;
    private long startedAt = -1;

    private long head() {
        if (startedAt >= 0) {
            long now = SystemClock.uptimeMillis();
            played = Math.min(written, played + (now - startedAt) * track.getSampleRate() / 1000.0);
            startedAt = now;
        }
        return (long) played;
    }

    private int take(int bytes) {
        int frameSize = ReflectionHelpers.callInstanceMethod(ShadowAudioTrack.class, this, "getFrameSizeInBytes");
        long room = Math.max(0, native_get_buffer_size_frames() - (written - head()));
        int frames = (int) Math.min(bytes / frameSize, room);
        written += frames;
        return frames * frameSize;
    }

    @Implementation
    @Override
    protected int native_write_byte(byte[] data, int offset, int size, int format, boolean blocking) {
        return take(size);
    }

    @Implementation
    @Override
    protected int native_write_native_bytes(ByteBuffer data, int position, int size, int format, boolean blocking) {
        return take(size);
    }

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        return (int) head();
    }

    @Implementation
    @Override
    protected void play() {
        super.play();
        head();
        if (startedAt < 0) startedAt = SystemClock.uptimeMillis();
    }

    @Implementation
    protected void pause() {
        head();
        startedAt = -1;
        Shadow.directlyOn(track, AudioTrack.class, "pause");
    }

    @Implementation
    @Override
    protected void flush() {
        super.flush();
        written = 0;
        played = 0;
    }
}
