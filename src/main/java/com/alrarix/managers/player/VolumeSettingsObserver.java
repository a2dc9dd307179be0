/*
 * Receives content-change notifications for whatever URIs it is registered on and passes to the
 * listener only those whose URI string contains the system volume settings path. The handler given
 * to the constructor sets the thread onChange runs on.
 */
package com.alrarix.managers.player;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;

public class VolumeSettingsObserver extends ContentObserver {

    private String TAG = getClass().getSimpleName();
    private final VolumeChangeListener listener;

    public interface VolumeChangeListener {
        void onVolumeChange();
    }

    public VolumeSettingsObserver(@NonNull Handler handler, @NonNull VolumeChangeListener volumeListener) {
        super(handler);
        this.listener = volumeListener;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);

        GeneralLog.d(TAG, "Settings change detected: " + uri.toString());
        // This is a substring test, so any URI that includes this path triggers the listener.
        if (uri.toString().contains("settings/system/volume")) {
            if (listener != null) {
                listener.onVolumeChange();
            }
        }
    }
}
