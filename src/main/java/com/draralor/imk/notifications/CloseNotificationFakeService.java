package com.draralor.imk.notifications;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that stops itself right away and removes its foreground notification when destroyed
 */
public class CloseNotificationFakeService extends Service {

    /**
     * Static so that the notification set by PlayerNotification survives until a new instance of
     * this service starts; each call replaces the previous notification and id.
     */
    private static Notification notification;
    private static int notificationId;

    public static void setNotificationData(Notification notification, int notificationId) {
        CloseNotificationFakeService.notification = notification;
        CloseNotificationFakeService.notificationId = notificationId;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Takes over the notification's id, so that stopForeground in onDestroy removes it
        startForeground(notificationId, notification);
        // The service is not restarted after it has been stopped
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Runs after the stopSelf above; passing true also removes any foreground notification
        // this service holds.
        stopForeground(true);
    }
}
