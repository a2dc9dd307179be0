/*
 * Controls playback volume and audio focus, routing volume calls either to the current Cast
 * session or to the device music stream. The cast flag set by setCastSessionAvailable decides the
 * route for every volume method. Cast volume uses a 0–100 integer scale mapped onto the session's
 * 0.0–1.0 volume. Device volume uses the music stream's own steps. Audio focus always goes to the
 * device AudioManager.
 */
package com.alrarix.playermanager.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.google.android.gms.cast.framework.CastContext;

public class AudioUtils {

    /**
     * Selects the Cast route for volume calls. It must be kept in step with the real session state
     * by the caller.
     */
    private boolean isCastSessionAvailable;

    private static final int STREAM_TYPE = AudioManager.STREAM_MUSIC;

    private static final int FLAG = 0;

    /**
     * Step size on the 0–100 Cast scale. Device volume instead moves one system step.
     */
    private static final int INCREASE_ADJUST = 2;

    /**
     * Cast volumes are fractions, so 100 maps to 1.0.
     */
    private static final int CAST_MAX_VOLUME = 100;

    /**
     * Uses the legacy listener-based abandon call, with no AudioFocusRequest.
     */
    public void abandonAudioFocus(Context context, AudioManager.OnAudioFocusChangeListener audioFocusChangeListener) {
        AudioManager audioManager = getAudioManager(context);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
    }

    public void decreaseVolume(@NonNull Context context) {
        if (isCastSessionAvailable) {
            // Bounded below at 0; a volume of 1 yields setVolume(0).
            setVolume(context, Math.max(0, getVolume(context) - INCREASE_ADJUST));
        } else {
            AudioManager audioManager = getAudioManager(context);
            if (audioManager != null) {
                audioManager.adjustStreamVolume(STREAM_TYPE, AudioManager.ADJUST_LOWER, FLAG);
                GeneralLog.i("decreaseVolume");
            }
        }
    }

    /**
     * Returns 100 for Cast. Otherwise it returns the stream maximum, or 0 when no AudioManager is
     * available.
     */
    public int getMaxVolume(@NonNull Context context) {
        if (isCastSessionAvailable) {
            return CAST_MAX_VOLUME;
        }

        AudioManager audioManager = getAudioManager(context);
        if (audioManager != null) {
            return audioManager.getStreamMaxVolume(STREAM_TYPE);
        } else {
            return 0;
        }
    }

    /**
     * On the Cast route, any failure, such as having no current session, is logged and the method
     * falls back to the device stream volume, which is on the device scale.
     */
    public int getVolume(@NonNull Context context) {
        if (isCastSessionAvailable) {
            try {
                double volume = CastContext.getSharedInstance(context).getSessionManager()
                        .getCurrentCastSession().getVolume() * CAST_MAX_VOLUME;
                // Example: a session volume of 0.456 gives 45.6, which rounds to 46. Values above
                // 1.0 are capped at 100.
                return (int)Math.min(CAST_MAX_VOLUME, Math.round(volume));
            } catch (Exception e) {
                GeneralLog.e(e);
            }
        }

        AudioManager audioManager = getAudioManager(context);
        if (audioManager != null) {
            return audioManager.getStreamVolume(STREAM_TYPE);
        } else {
            return 0;
        }
    }

    public void increaseVolume(@NonNull Context context) {
        if (isCastSessionAvailable) {
            // There is no upper bound here: 99 + 2 = 101 reaches setVolume, which caps the session
            // value at 1.0.
            setVolume(context, getVolume(context) + INCREASE_ADJUST);
        } else {
            AudioManager audioManager = getAudioManager(context);
            if (audioManager != null) {
                audioManager.adjustStreamVolume(STREAM_TYPE, AudioManager.ADJUST_RAISE, FLAG);
                GeneralLog.i("increaseVolume");
            }
        }
    }

    /**
     * Requests permanent focus for music playback and returns the AudioManager result code. On API
     * 26 and above it builds an AudioFocusRequest, with the change callbacks delivered on the
     * given handler. Below that it uses the legacy call.
     */
    public int requestFocus(@NonNull Context context,
                            Handler audioFocusHandler,
                            AudioManager.OnAudioFocusChangeListener audioFocusChangeListener) {
        AudioManager audioManager = getAudioManager(context);
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setLegacyStreamType(STREAM_TYPE)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build();

                AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(audioAttributes)
                        .setAcceptsDelayedFocusGain(false)
                        .setOnAudioFocusChangeListener(audioFocusChangeListener, audioFocusHandler)
                        .build();

                return audioManager.requestAudioFocus(audioFocusRequest);

            } else {

                return audioManager.requestAudioFocus(
                        audioFocusChangeListener, STREAM_TYPE, AudioManager.AUDIOFOCUS_GAIN);
            }
        }

        // Without an AudioManager, focus is reported as granted so playback can proceed.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void setCastSessionAvailable(boolean castSessionAvailable) {
        isCastSessionAvailable = castSessionAvailable;
    }

    public void setVolume(@NonNull Context context, int volume) {
        if (isCastSessionAvailable) {
            // Example: 46 becomes 0.46. Only the upper end is capped at 1.0, and Cast failures are
            // logged and ignored.
            double volumeValue = volume/((double)CAST_MAX_VOLUME);
            try {
                CastContext.getSharedInstance(context).getSessionManager()
                        .getCurrentCastSession().setVolume(Math.min(1, volumeValue));
            } catch (Exception e) {
                GeneralLog.e(e);
            }
        } else {
            AudioManager audioManager = getAudioManager(context);
            if (audioManager != null) {
                // The volume is passed unchanged in device stream steps, with no UI flags.
                audioManager.setStreamVolume(STREAM_TYPE, volume, FLAG);
            }
        }
    }

    @Nullable
    private static AudioManager getAudioManager(@NonNull Context context) {
        // Uses the application context so the service is not tied to an activity.
        return (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }
}
