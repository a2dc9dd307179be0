/*
 * Builds media-style playback notifications for a media session. The constructor gets the system
 * notification manager, prepares a fixed set of actions and cancels every notification this app
 * has posted. getNotification and getEmptyNotification both take title, subtitle and large icon
 * from the metadata's description and hand off to buildNotification. On Android O and above,
 * buildNotification first makes sure the channel exists, then adds exactly three actions in the
 * order previous, centre, next, where the centre action depends on the playback state. Tapping the
 * notification opens DummyActivity through a pending intent.
 */
package com.alrarix.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.draralor.imk.lib.R;
import com.draralor.imk.notifications.DummyActivity;

/**
 * Builds the playback notifications for a given MediaSession.
 */
public class  PlayerNotificationManager {
    private static final String TAG = PlayerNotificationManager.class.getSimpleName();

    //Variables Values
    private static final int REQUEST_CODE = 506;
    public static final int NOTIFICATION_ID = 687;
    /**
     * Shared by the builder and createChannel; the channel is looked up by this id on every build
     * and created only when absent.
     */
    private static final String CHANNEL_ID = "com.alrarix.service.channel";

    //Class Objects
    private Context context;
    private final NotificationManager mNotificationManager;
    private final NotificationCompat.Action mPlayAction;
    private final NotificationCompat.Action mPauseAction;
    private final NotificationCompat.Action mNextAction;
    private final NotificationCompat.Action mNextDisableAction;
    private final NotificationCompat.Action mPrevDisableAction;
    private final NotificationCompat.Action mPrevAction;
    private final NotificationCompat.Action mBuffering;
    private final NotificationCompat.Action mNone;

    public PlayerNotificationManager(Context context) {

        this.context = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Play and Pause both send ACTION_PLAY_PAUSE through the media button receiver, so the
        // session decides whether to toggle; only icon and label differ. PNG drawables are chosen
        // only when the device runs exactly API 19.
        mPlayAction = new NotificationCompat.Action(
                isAndroidKitKat() ? R.drawable.pm_mini_play_png : R.drawable.pm_btn_mini_play, "Play",
                MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PLAY_PAUSE));
        mPauseAction = new NotificationCompat.Action(
                isAndroidKitKat() ? R.drawable.pm_mini_pause_png : R.drawable.pm_btn_mini_pause, "Pause",
                MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PLAY_PAUSE));
        mNextAction = new NotificationCompat.Action(
                isAndroidKitKat() ? R.drawable.pm_next_png : R.drawable.pm_btn_mini_next, "Next",
                MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_SKIP_TO_NEXT));
        // These placeholder actions have icon -1 and a null intent, so they do nothing when
        // tapped. They still fill a slot, which keeps the three compact-view indices valid when
        // there is no next, no previous or no known state.
        mNextDisableAction = new NotificationCompat.Action(-1, "Next (Disable)", null);
        mPrevDisableAction = new NotificationCompat.Action(-1, "Previous (Disable)", null);
        mPrevAction = new NotificationCompat.Action(
                isAndroidKitKat() ? R.drawable.pm_previous_png : R.drawable.pm_btn_mini_previous, "Previous",
                MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS));
        mBuffering = new NotificationCompat.Action(R.drawable.pm_btn_mini_buffering, "Buffering", null);
        mNone = new NotificationCompat.Action(-1, "None", null);
        // Clears any notification this app left posted, so a new manager starts from an empty
        // shade.
        mNotificationManager.cancelAll();
    }

    public NotificationManager getNotificationManager() {
        return this.mNotificationManager;
    }

    /**
     * Passes state 0, which equals PlaybackStateCompat.STATE_NONE, so the centre slot gets mNone.
     * With hasNext and hasPrevious both false, the result shows disabled previous, none and
     * disabled next.
     */
    public Notification getEmptyNotification(MediaMetadataCompat metaDataCompat, MediaSessionCompat.Token token) {

        MediaDescriptionCompat description = metaDataCompat.getDescription();

        NotificationCompat.Builder builder = buildNotification(
                token, 0 , description, false, false);

        return builder.build();
    }

    /**
     * Build a notification based using the information from the given MediaMetadata.
     */
    public Notification getNotification(MediaMetadataCompat metaDataCompat, @NonNull PlaybackStateCompat state,
                                        MediaSessionCompat.Token token, boolean hasNext, boolean hasPrevious) {

        MediaDescriptionCompat description = metaDataCompat.getDescription();
        // The raw state int picks the centre action; for example, STATE_PLAYING yields the Pause
        // action and STATE_PAUSED yields Play.
        NotificationCompat.Builder builder = buildNotification(token, state.getState(), description, hasNext, hasPrevious);
        return builder.build();
    }

    private NotificationCompat.Builder buildNotification(MediaSessionCompat.Token token, int state,
                                                         MediaDescriptionCompat description, boolean hasNext,
                                                         boolean hasPrevious) {

        // NotificationChannel exists only from API 26, and on older versions the channel id passed
        // to the builder is ignored.
        if (isAndroidOOrHigher()) {
            createChannel();
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_noti)
                .setContentTitle(description.getTitle())
                .setContentText(description.getSubtitle())
                .setLargeIcon(description.getIconBitmap())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                // Enable launching the player by clicking the notification
                .setContentIntent(createContentIntent())
                .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(token)
                        .setShowActionsInCompactView(0, 1, 2 /* prev, play, next */));

        // Exactly one action is added per branch pair, which guarantees three actions in total.
        if (hasPrevious)    builder.addAction(mPrevAction);
        else                builder.addAction(mPrevDisableAction);

        // Any state other than playing, paused or none, such as buffering, stopped or error, falls
        // through to the buffering action.
        if        (state == PlaybackStateCompat.STATE_PLAYING)   builder.addAction(mPauseAction);
        else if(  state == PlaybackStateCompat.STATE_PAUSED)     builder.addAction(mPlayAction);
        else if( state == PlaybackStateCompat.STATE_NONE)        builder.addAction(mNone);
        else                                                     builder.addAction(mBuffering);

        if (hasNext)        builder.addAction(mNextAction);
        else                builder.addAction(mNextDisableAction);

        return builder;
    }

    @RequiresApi(26)
    private void createChannel() {
        // Android keeps a channel's user-visible settings once it is created, so the name,
        // importance, lights and vibration below apply only on the first creation.
        if (mNotificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            CharSequence name = context.getResources().getString(com.alrarix.models.R.string.app_name);
            String description = context.getResources().getString(com.alrarix.models.R.string.app_name);

            // Low importance posts the notification without sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(mChannel);
            Log.d(TAG, "createChannel: New channel created");
        } else {
            Log.d(TAG, "createChannel: Existing channel reused");
        }
    }

    private boolean isAndroidOOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Uses equality rather than a lower bound, so only API 19 gets the PNG icons; API 18 and API
     * 20 or higher get the other drawables.
     */
    private boolean isAndroidKitKat() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
    }

    private PendingIntent createContentIntent() {
        Intent openUI = new Intent(context, DummyActivity.class);
        openUI.setAction(Intent.ACTION_MAIN);
        // A fixed request code with FLAG_UPDATE_CURRENT makes every build reuse one pending
        // intent, updating it in place instead of creating a new one each time.
        return PendingIntent.getActivity(context, REQUEST_CODE, openUI, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
