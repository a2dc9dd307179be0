package com.draralor.imk.remotecontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.draralor.imk.controller.PlayerSwitcher;

/**
 * Pauses the playback when the system says that audio is about to become noisy, as when the
 * headphones are unplugged and the sound would move to the speaker. Registered for
 * AudioManager.ACTION_AUDIO_BECOMING_NOISY.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())
                && PlayerSwitcher.getInstance().isPlaying()) {
            PlayerSwitcher.getInstance().pause();
        }
    }
}
