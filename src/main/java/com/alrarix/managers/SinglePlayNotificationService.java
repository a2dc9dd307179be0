package com.alrarix.managers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alrarix.managers.player.PlayerMusicManager;

/**
 * Handles the two buttons of SinglePlayNotificationManager's notification. "action_play" (continue)
 * takes playback to this device as the single-play dialog's accept does; "action_close" (change)
 * leaves it stopped. Either way the notification goes and the service stops itself.
 */
public class SinglePlayNotificationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "action_play".equals(intent.getAction())) {
            PlayerMusicManager.getInstance().setSetupNewValue();
            PlayerMusicManager.getInstance().play();
        }
        new SinglePlayNotificationManager(this).removeNotification();
        stopSelf();
        return START_NOT_STICKY;
    }
}
