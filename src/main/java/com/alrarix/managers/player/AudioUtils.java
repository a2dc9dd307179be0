/*
 * Static helpers that control the music stream's volume and audio focus through the system audio
 * service, looked up again on every call. All methods share one stream type and one adjust flag,
 * so volume reads, writes and focus requests refer to the same stream. When the service is
 * unavailable, each method does nothing or returns a fixed value.
 */
package com.alrarix.managers.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alrarix.playermanager.L;

public class AudioUtils {

    /**
     * Every volume and focus call targets this stream, so changing it moves all of them together.
     */
    private static int streamType = AudioManager.STREAM_MUSIC;
    /**
     * Makes each volume change play the system's feedback sound.
     */
    private static int flag = AudioManager.FLAG_PLAY_SOUND;

    public static void decreaseVolume(@NonNull Context context) {
        AudioManager audioManager = getAudioManager(context);
        if (audioManager != null) {
            audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_LOWER, flag);
            L.i("decreaseVolume");
        }
    }

    @Nullable
    @SuppressWarnings("WeakerAccess")
    private static AudioManager getAudioManager(@NonNull Context context) {
        // Looks the service up through the application context rather than the caller's own
        // context. The result may be null, and every caller checks for that.
        return (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static int getMaxVolume(@NonNull Context context) {
        AudioManager audioManager = getAudioManager(context);
        if (audioManager != null) {
            return audioManager.getStreamMaxVolume(streamType);
        }
        // Returns 0 when the service is missing, as getVolume does, so a volume-to-max ratio must
        // guard against dividing by zero.
        return 0;
    }

    public static int getVolume(@NonNull Context context) {
        AudioManager audioManager = getAudioManager(context);
        if (audioManager != null) {
            return audioManager.getStreamVolume(streamType);
        }
        return 0;
    }

    public static void increaseVolume(@NonNull Context context) {
        AudioManager audioManager = getAudioManager(context);
        if (audioManager != null) {
            audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_RAISE, flag);
            L.i("decreaseVolume");
        }
    }

    @SuppressWarnings({"deprecation", "WeakerAccess"})
    public static int requestFocus(@NonNull Context context, Handler seekHandler, AudioManager.OnAudioFocusChangeListener focus) {
        AudioManager audioManager = getAudioManager(context);
        if (audioManager != null) {
            // From API 26 the request is built with AudioFocusRequest, which carries the music
            // attributes and delivers focus changes on seekHandler. Older releases use the
            // stream-based call below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes attrs = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setLegacyStreamType(streamType)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build();
                AudioFocusRequest req = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(attrs)
                        .setAcceptsDelayedFocusGain(false)
                        .setOnAudioFocusChangeListener(focus, seekHandler)
                        .build();
                return audioManager.requestAudioFocus(req);
            }
            return audioManager.requestAudioFocus(focus, streamType, AudioManager.AUDIOFOCUS_GAIN);
        }
        // Without the service the request reports granted, so callers go on to play instead of
        // treating it as a refusal.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @SuppressWarnings({"deprecation", "WeakerAccess"})
    public static void abandonAudioFocus(Context context, AudioManager.OnAudioFocusChangeListener focus) {
        AudioManager audioManager = getAudioManager(context);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focus);
        }
    }

    public static void setVolume(@NonNull Context context, int volume) {
        AudioManager audioManager = getAudioManager(context);
        if (audioManager != null) {
            // The volume is an index on this stream, expected between 0 and getMaxVolume.
            audioManager.setStreamVolume(streamType, volume, flag);
        }
    }

}
