/*
 * Posts and cancels one notification under a fixed id, whose two action buttons start
 * SinglePlayNotificationService with the actions "action_play" and "action_close".
 * showNotification reads its texts from ApaManager metadata and builds both PendingIntents through
 * createPendingIntent. On Android O and later it also creates the channel before posting.
 * removeNotification cancels the same id.
 */
package com.alrarix.managers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.ApaMetadata;
import com.draralor.imk.lib.R;

public class SinglePlayNotificationManager {
    private final Context context;

    private final NotificationManager notificationManager;
    private static final String CHANNEL_ID = "single_play";
    private static final int NOTIFICATION_ID = 9196;

    public SinglePlayNotificationManager(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel() {
        // The channel is registered only when it is absent, so later calls to showNotification
        // reuse the channel the system already knows.
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Single Play", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Single play notification");
            notificationManager.createNotificationChannel(channel);
        }
    }

    private PendingIntent createCloseIntent() {
        return createPendingIntent("action_close");
    }

    private PendingIntent createPendingIntent(String action) {
        Intent playIntent = new Intent(context, SinglePlayNotificationService.class);
        playIntent.setAction(action);
        // Both PendingIntents share request code 0 and the same target class, and differ only in
        // their action, which is enough for the system to keep them apart. FLAG_UPDATE_CURRENT
        // lets a repeated call refresh the existing PendingIntent instead of creating another one.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {  // Android 12 or higher
            // Android 12 and later reject PendingIntents that state neither mutable nor immutable,
            // so immutability is added on those versions.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getService(context, 0, playIntent, flags);
    }

    private PendingIntent createPlayIntent() {
        return createPendingIntent("action_play");
    }

    public void removeNotification() {
        try {
            // A failed cancel is only logged and is never rethrown to the caller.
            notificationManager.cancel(NOTIFICATION_ID);
        } catch (Exception e) {
            GeneralLog.e(e);
        }
    }

    public void showNotification() {
        ApaMetadata metadata = ApaManager.getInstance().getMetadata();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_noti)
                .setContentTitle(context.getString(com.alrarix.models.R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(metadata.getString("single_play_message")))
                .addAction(R.drawable.ic_play,
                        metadata.getString("imu_continue"), createPlayIntent())
                .addAction(R.drawable.ic_close_icon,
                        metadata.getString("imu_change"), createCloseIntent())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        // The channel must exist before notify, because on Android O and later a notification
        // posted to an unknown channel is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
        // Because NOTIFICATION_ID is reused, each call replaces the notification already posted
        // instead of adding a second one.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
