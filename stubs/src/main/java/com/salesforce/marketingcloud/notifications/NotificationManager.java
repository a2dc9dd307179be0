// Stand-in for the Salesforce Marketing Cloud SDK (NotificationManager), which no registry serves. The SDK
// wraps a notification's tap intent to record the open; no Marketing Cloud service can be reached here, so
// the intent is handed back as it is.
package com.salesforce.marketingcloud.notifications;

import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

public class NotificationManager {
    public interface NotificationBuilder {
        NotificationCompat.Builder setupNotificationBuilder(Context context, NotificationMessage message);
    }

    public static PendingIntent redirectIntentForAnalytics(Context context, PendingIntent pendingIntent,
                                                           NotificationMessage message, boolean autoCancel) {
        return pendingIntent;
    }
}
