/*
 * Posts one re-engagement notification that opens the app at a deep link. showNotification decodes
 * the banner drawable on a background thread and returns to the UI thread. It then asks the
 * recently played repository for the current user's history and builds a link from the first
 * entry, or from the home screen when there is none. It adds the country code and the UTM query
 * from the remote inactivity config, and posts under one fixed ID on one channel. Each post
 * replaces the previous one, and removeNotification cancels that same ID.
 */
package com.alrarix.managers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.alrarix.activities.NewSplashActivity;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.Inactivity;
import com.alrarix.recently_played.RecentlyPlayedRepository;
import com.alrarix.recently_played.RecentlyPlayedRepositoryImpl;
import com.alrarix.utils.BackgroundUtil;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

import java.util.List;

@Instrumented
public class InactivityNotificationManager {

    public static final String TAG = "InactivityNotificationManager";

    private static final String CHANNEL_ID = "inactivity_channel";

    /**
     * Shared by notify and cancel, so a new post replaces the visible one and removeNotification
     * reaches it.
     */
    private static final int NOTIFICATION_ID = 2124;

    private final NotificationManager notificationManager;
    private final Context context;

    public InactivityNotificationManager(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Creates the channel only when the lookup finds none, so an existing channel and the user's
     * settings on it are left alone.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel() {
        NotificationChannel channel = notificationManager.getNotificationChannel(CHANNEL_ID);
        if (channel == null) {
            channel = new NotificationChannel(CHANNEL_ID, "Inactivity", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Inactivity notification");
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT makes a later call with the same deep link reuse the
     * existing PendingIntent and refresh its extras. API 31+ demands an explicit mutability flag,
     * hence FLAG_IMMUTABLE there.
     */
    private PendingIntent createListenIntent(String deeplink) {
        Intent intent = new Intent(context, NewSplashActivity.class);
        intent.setData(Uri.parse(deeplink));
        intent.putExtra(InactivityNotificationManager.TAG, true);
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;

        // NEW_TASK with CLEAR_TASK starts the splash screen in a fresh task and clears any
        // existing one, so the app starts over from its entry point.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtra("RESET_INIT_PROGRESS", true);
        return PendingIntent.getActivity(context, 0, intent, flag);
    }

    @NonNull
    private String getDeeplink(@Nullable EntityInfo entityInfo) {
        // A null entity and any type other than the four handled keep the home link.
        String deepLink = "cm://home/";
        if (entityInfo != null) {
            switch (entityInfo.getEntityType()) {
                case "playlist":
                    deepLink = "cm://playlist/" + entityInfo.getId() + "/";
                    break;
                case "album":
                    deepLink = "cm://album/" + entityInfo.getId() + "/";
                    break;
                case "artist":
                    deepLink = "cm://artist/" + entityInfo.getId() + "/";
                    break;
                case "radio":
                    deepLink = "cm://radio/" + entityInfo.getId() + "/";
                    break;
            }
        }

        // Without a remote config, a default Inactivity.Config supplies the UTMs. Otherwise users
        // for whom MySubscription.isPreview is true get the free variant and all others get the
        // unlimited one.
        Inactivity config = ApaManager.getInstance().getMetadata().getInactivityConfig();

        Inactivity.Config inactivityConfig = new Inactivity.Config();
        if (config != null) {
            inactivityConfig = MySubscription.isPreview(context) ? config.getFree() : config.getUnlimited();
        }

        deepLink += Store.getCountryCode(context).toUpperCase() + "?" + inactivityConfig.getUtms();

        return deepLink;
    }

    /**
     * Always answers through onSuccess: an empty list or a repository error falls back to the home
     * link, so a notification is posted either way. Only the first entry of the returned list is
     * used.
     */
    private void loadRecentlyPlayedDeeplink(GenericCallback<String> callback) {
        RecentlyPlayedRepositoryImpl repository = new RecentlyPlayedRepositoryImpl(context);
        repository.getAllRecentlyPlayed(User.loadSharedPreference(context).getUserId(), new RecentlyPlayedRepository.RecentlyPlayedCallback<List<EntityInfo>>() {
            @Override
            public void onSuccess(List<EntityInfo> infos) {
                if (!Util.isEmpty(infos)) {
                    callback.onSuccess(getDeeplink(infos.get(0)));
                } else {
                    callback.onSuccess(getDeeplink(null));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                callback.onSuccess(getDeeplink(null));
            }
        }, false);
    }

    /**
     * Failures while cancelling are logged and swallowed, so callers need no error handling.
     */
    public void removeNotification() {
        try {
            notificationManager.cancel(NOTIFICATION_ID);
        } catch (Exception e) {
            GeneralLog.e(e);
        }
    }

    /**
     * The order is fixed: the picture is decoded first, then the deep link is resolved, and only
     * then is the notification built from both.
     */
    public void showNotification() {
        loadPicture(R.drawable.escucha_claro_full, picture -> loadRecentlyPlayedDeeplink(deeplink -> showNotification(picture, deeplink)));
    }

    private void showNotification(Bitmap bitmap, String deeplink) {
        ApaMetadata metadata = ApaManager.getInstance().getMetadata();

        // The same bitmap is the collapsed large icon and the expanded big picture.
        // bigLargeIcon(null) hides the large icon when expanded, and the cast selects the Bitmap
        // overload.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_noti)
                        .setColor(ContextCompat.getColor(context, R.color.colorAccent))
                        .setContentTitle(context.getString(com.alrarix.models.R.string.app_name))
                        .setLargeIcon(bitmap)
                        .setContentText(metadata.getString("inactivity_body"))
                        .setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmap)
                                .bigLargeIcon((Bitmap) null))
                        .setContentIntent(createListenIntent(deeplink))
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT);


        // Channels exist only from API 26; there the channel must exist before notify or the
        // notification is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }

        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Decodes the resource off the UI thread, then delivers the bitmap back on the UI thread,
     * where the rest of the chain runs.
     */
    private void loadPicture(int resource, GenericCallback<Bitmap> callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(context.getResources(), resource);
            BackgroundUtil.runOnUiThread(() -> callback.onSuccess(bitmap));
        });
    }

}
