/*
 * Receives Firebase Cloud Messaging events and turns them into system notifications. onNewToken
 * saves each refreshed token through EngagementRepositoryImpl. onMessageReceived passes Marketing
 * Cloud pushes to that SDK's push module. Any other message that has a notification payload gets a
 * title, a target link and an optional image, then goes to sendNotification. sendNotification
 * builds the tap intent through getPendingIntent, can wrap it for analytics, creates the channel
 * on Android 8.0 and later and posts the notification, while getNotificationBuilder gives the same
 * styling to callers that post notifications themselves.
 */
package com.draralor.imk.firebase;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.imagemanager.interfaces.ImageListener;
import com.alrarix.managers.ImageManager;
import com.alrarix.repository.EngagementRepositoryImpl;
import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;
import com.salesforce.marketingcloud.notifications.NotificationManager;
import com.salesforce.marketingcloud.notifications.NotificationMessage;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleInterface;
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface;
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleReadyListener;
import com.draralor.imk.helpers.DeeplinkHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    /**
     * Log tag shared by onNewToken and onMessageReceived.
     */
    private static final String TAG = "FirebaseMessagingService";
    /**
     * Triggers a push notification
     *
     * @param art - image bitmap to be displayed in notification (optional)
     */
    public static void sendNotification(final Context applicationContext, String notificationBody, String title, String actionUrl, @Nullable Bitmap art) {
        // Passing a null NotificationMessage makes the other overload use the plain content
        // intent, with no analytics redirection.
        sendNotification(applicationContext, notificationBody, title, actionUrl, art, null);
    }
    /**
     * Posts a notification whose tap opens actionUrl; when nm is given, the tap is first routed
     * through the Marketing Cloud notification manager.
     */
    public static void sendNotification(final Context applicationContext, String notificationBody, String title, String actionUrl, @Nullable Bitmap art, NotificationMessage nm) {
        PendingIntent defaultContentIntent = getPendingIntent(applicationContext, actionUrl);

        // redirectIntentForAnalytics wraps the default intent so the SDK can record the open
        // before the target runs; with nm null the default intent is used as is.
        PendingIntent contentIntent = nm == null
                ? defaultContentIntent
                : NotificationManager.redirectIntentForAnalytics(applicationContext, defaultContentIntent, nm, true);

        // The same channel ID string serves the builder and the channel created below, so the two
        // always match.
        String channelId = applicationContext.getString(R.string.notification_channel_push_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(applicationContext, channelId)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(applicationContext, R.color.colorAccent))
                .setContentTitle(title)
                .setSound(defaultSoundUri)
                .setContentText(notificationBody)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.ic_noti);

        // Without art the notification stays plain text; with it the bitmap is the large icon when
        // collapsed and the big picture when expanded.
        if (art != null) {
            notificationBuilder.setLargeIcon(art);
            // bigLargeIcon with null hides the large icon in the expanded view so the picture is
            // not shown twice; the cast selects the Bitmap overload for the null argument.
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(art)
                    .bigLargeIcon((Bitmap) null));
        }

        //setup notification category for Support Library
        notificationBuilder.setCategory("msg");

        // The null checks below skip both channel creation and posting when no NotificationManager
        // is returned.
        android.app.NotificationManager notificationManager = (android.app.NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every send; recreating a channel with an existing ID leaves the user's
            // settings for it in place, so repeated calls do not reset it.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Push notifications",
                    android.app.NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        if (notificationManager != null) {
            // Every notification uses ID 0, so a new one replaces any earlier notification from
            // this method that is still shown.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }

    }
    /**
     * Returns a builder styled like sendNotification's but with no image and no posting; the
     * caller builds and notifies it, and because this method creates no channel, on Android 8.0
     * and later the channel must already exist for the notification to appear.
     */
    public static NotificationCompat.Builder getNotificationBuilder(final Context context,
                                                                    PendingIntent pendingIntent, String mTitle,
                                                                    String mBody) {
        String channelId = context.getString(R.string.notification_channel_push_id);
        Uri      defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context,channelId)
                        .setAutoCancel(true)
                        .setColor(ContextCompat.getColor(context, R.color.colorAccent))
                        .setContentTitle(mTitle)
                        .setContentText(mBody)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.ic_noti);
        //setup notification category for Support Library
        notificationBuilder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
        return notificationBuilder;
    }

    /**
     * Create a notification PendingIntent
     *
     * @param body - deeplink or url to open.
     */
    public static PendingIntent getPendingIntent(Context context, String body) {
        // Util.getAccordingIntent decides which Intent the link maps to; this method only wraps
        // it.
        Intent intent = Util.getAccordingIntent(body, context);
        // Immutable and one-shot: the receiver cannot alter the intent, and it can be sent only
        // once.
        return PendingIntent.getActivity(context, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }


    /**
     * Persist token to the engagement repository.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {

        // The token is stored first; the two calls after it take only the context.
        EngagementRepositoryImpl.setToken(getApplicationContext(), token);

        EngagementRepositoryImpl.setUserProperties(getApplicationContext());

        EngagementRepositoryImpl.addToken(getApplicationContext());
    }

    /**
     * Called when a new token is generated.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        // Runs whenever Firebase issues a new registration token, and each new token is saved at
        // once.
        super.onNewToken(token);
        GeneralLog.d(TAG, "onNewToken");

        sendRegistrationToServer(token);
    }
    /**
     * Receives a message while app is in foreground/background
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Marketing Cloud pushes skip the local notification code entirely and are rendered by
        // that SDK.
        if (PushMessageManager.isMarketingCloudPush(remoteMessage)) {
            // requestSdk delivers the SDK asynchronously, so the message is handled only after the
            // push module reports ready.
            SFMCSdk.requestSdk(sdk -> sdk.mp(new PushModuleReadyListener() {
                @Override
                public void ready(@NonNull PushModuleInterface pushModuleInterface) {
                }

                // This generic callback does the work after an instanceof check; the typed
                // overload above is left empty.
                @Override
                public void ready(@NonNull ModuleInterface module) {
                    if (module instanceof PushModuleInterface) {
                        ((PushModuleInterface) module).getPushMessageManager().handleMessage(remoteMessage);
                    }
                }
            }));
        } else {
            GeneralLog.d(TAG, "From: " + remoteMessage.getFrom());

            // Both stay empty for a message with no data payload, and a key missing from a data
            // payload yields null; a message with only a data payload never enters the
            // notification branch below, so it shows nothing.
            String deepLinkUrl = "";
            String deepUrl = "";

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                GeneralLog.d(TAG, "Message data payload: " + remoteMessage.getData());
                deepLinkUrl = remoteMessage.getData().get("deeplink");
                deepUrl = remoteMessage.getData().get("deepurl");
            }

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                GeneralLog.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
                String title = remoteMessage.getNotification().getTitle();
                String messageBody = remoteMessage.getNotification().getBody();

                // Stays empty when the payload has no image, so the URL check below then sends
                // without one.
                String imageUrl = "";
                if(remoteMessage.getNotification().getImageUrl() != null)
                    imageUrl =  remoteMessage.getNotification().getImageUrl().toString();

                // Effectively final copy, needed because the lambda below can capture only such
                // locals.
                String finalImageUrl = imageUrl;

                // A null or empty title falls back to the app_name string.
                String notificationTitle = TextUtils.isEmpty(title)
                        ? getString(com.alrarix.models.R.string.app_name)
                        : title;

                // Link choice: a valid deeplink is kept, otherwise deepurl if it is a well-formed
                // URL, otherwise empty; an invalid deeplink with deepurl "not a url" gives an
                // empty link.
                if (!DeeplinkHelper.isValidDeeplink(getApplicationContext(), deepLinkUrl))
                    deepLinkUrl = URLUtil.isValidUrl(deepUrl) ? deepUrl : "";

                // Effectively final copy of the chosen link for the listener callbacks.
                String finalDeepLinkUrl = deepLinkUrl;

                if (URLUtil.isValidUrl(finalImageUrl)) {
                    // Image loading is started through the main thread's Handler, and the
                    // notification is sent from the load callbacks.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        ImageManager.getInstance().loadBitmapWithListener(finalImageUrl, new ImageListener() {
                            @Override
                            public void onLoadSuccess(Bitmap bitmap) {
                                // Success attaches the bitmap as large icon and big picture.
                                sendNotification(getApplicationContext(), messageBody, notificationTitle, finalDeepLinkUrl, bitmap);
                            }
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // A failed load still posts the notification, only without an
                                // image.
                                sendNotification(getApplicationContext(), messageBody, notificationTitle, finalDeepLinkUrl, null);
                            }

                            // Placeholder events need no action, since nothing is posted until
                            // loading ends.
                            @Override
                            public void onLoadPrepare(Drawable placeHolderDrawable) {

                            }
                        });
                    });

                } else {
                    // No valid image URL, so the notification is posted at once; deepLinkUrl here
                    // holds the same value as finalDeepLinkUrl.
                    FirebaseMessagingService.sendNotification(getApplicationContext(), messageBody, notificationTitle, deepLinkUrl, null);
                }
            }
        }
    }

}
