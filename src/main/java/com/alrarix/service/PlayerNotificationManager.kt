/*
 * Builds the media-style playback notification for a media session, always with three buttons: a
 * previous slot, a play/pause/buffering slot and a next slot. getNotification and
 * getEmptyNotification pass session metadata and state into buildNotification. buildNotification
 * checks AddonStreamManager and PlayerMusicManager to choose rewind/fast-forward or track-skip
 * buttons for the side slots. Each button is created on first use and then reused for the life of
 * the instance, with labels from the ApaMetadata captured at construction. The class never posts a
 * notification itself; it returns built Notification objects, and its init cancels any
 * notification already shown under NOTIFICATION_ID.
 */
package com.alrarix.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver

import com.alrarix.common.utils.GeneralLog
import com.alrarix.managers.ApaManager
import com.alrarix.managers.player.AddonStreamManager
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.ApaMetadata
import com.draralor.imk.lib.R
import com.draralor.imk.notifications.DummyActivity

class PlayerNotificationManager(private val context: Context) {

    /**
     * Cached actions, null until their getter first runs; after that the same instance is reused
     * on every rebuild.
     */
    private var mPlayAction: NotificationCompat.Action? = null
    private var mPauseAction: NotificationCompat.Action? = null
    private var mNextAction: NotificationCompat.Action? = null
    private var mPrevAction: NotificationCompat.Action? = null
    private var mBufferingAction: NotificationCompat.Action? = null
    private var mPrevDisabledAction: NotificationCompat.Action? = null
    private var mNextDisabledAction: NotificationCompat.Action? = null
    private var mPrevIntervalAction: NotificationCompat.Action? = null
    private var mNextIntervalAction: NotificationCompat.Action? = null
    val notificationManager: NotificationManager
    /**
     * Read once in init, so labels never change for this instance; when null, every label falls
     * back to its English default.
     */
    private val mApaMetadata: ApaMetadata?

    init {
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mApaMetadata = ApaManager.getInstance().metadata
        // Clears any notification still shown under this id, so a new instance starts with none
        // visible.
        notificationManager.cancel(NOTIFICATION_ID)
    }

    /**
     * Adds exactly one action per slot, giving indexes 0 (previous slot), 1 (play/pause/buffering)
     * and 2 (next slot); setShowActionsInCompactView(0, 1, 2) depends on that count and order.
     */
    private fun buildNotification(token: MediaSessionCompat.Token,
                                  stateCompat: Int, description: MediaDescriptionCompat, showNextButton: Boolean,
                                  showPreviousButton: Boolean): NotificationCompat.Builder {
        // When addon or podcast playback is active, both side slots become rewind and fast-forward
        // and the show*Button flags are ignored.
        val addOnPlaying = AddonStreamManager.instance.isPlaying
        val isPodcastPlaying = PlayerMusicManager.getInstance().isPlayingPodcast
        // Channels only exist from Android O on; the builder's CHANNEL_ID needs that channel to
        // exist there.
        if (isAndroidOOrHigher()) {
            createChannel()
        }
        val notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
        notificationBuilder.setSmallIcon(R.drawable.ic_noti)
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        notificationBuilder.setContentIntent(createContentIntent())

        // first action
        if (addOnPlaying) {
            notificationBuilder.addAction(prevIntervalAction)
        } else if (isPodcastPlaying) {
            notificationBuilder.addAction(prevIntervalAction)
        } else {
            // The disabled action has no PendingIntent, so it shows a greyed icon that sends
            // nothing when tapped.
            if (showPreviousButton) {
                notificationBuilder.addAction(prevAction)
            } else {
                notificationBuilder.addAction(prevDisabledAction)
            }
        }
        // Only STATE_PLAYING turns this back on, so a paused or idle notification stays
        // dismissible.
        notificationBuilder.setOngoing(false)
        // STATE_NONE and STATE_PAUSED show play, and STATE_PLAYING shows pause. Any other state,
        // for example STATE_BUFFERING or STATE_STOPPED, shows the buffering icon, which has no
        // intent.
        when (stateCompat) {
            PlaybackStateCompat.STATE_NONE, PlaybackStateCompat.STATE_PAUSED -> notificationBuilder.addAction(playAction)
            PlaybackStateCompat.STATE_PLAYING -> {
                notificationBuilder.addAction(pauseAction)
                notificationBuilder.setOngoing(true)
            }
            else -> notificationBuilder.addAction(bufferingAction)
        }

        // last action
        if (addOnPlaying) {
            notificationBuilder.addAction(nextIntervalAction)
        } else if (isPodcastPlaying) {
            notificationBuilder.addAction(nextIntervalAction)
        } else {
            if (showNextButton) {
                notificationBuilder.addAction(nextAction)
            } else {
                notificationBuilder.addAction(nextDisabledAction)
            }
        }

        // style
        val style = MediaStyle()
                .setMediaSession(token)
        // Keeps all three buttons visible in the collapsed layout.
        style.setShowActionsInCompactView(0, 1, 2)
        notificationBuilder.setStyle(style)
        notificationBuilder.setContentTitle(description.title)
        notificationBuilder.setContentText(description.subtitle)
        notificationBuilder.setLargeIcon(description.iconBitmap)
        return notificationBuilder
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel() {
        // The channel is created only once; later calls leave an existing channel's settings
        // untouched.
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            val name = context.resources.getString(R.string.channel_name)
            val description = context.resources
                    .getString(R.string.channel_name)
            // Low importance keeps the channel from making sound on each rebuild.
            val importance = NotificationManager.IMPORTANCE_LOW
            val mChannel = NotificationChannel(CHANNEL_ID, name, importance)
            mChannel.description = description
            mChannel.enableLights(true)
            mChannel.lightColor = Color.RED
            mChannel.enableVibration(true)
            mChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            notificationManager.createNotificationChannel(mChannel)
            GeneralLog.d(TAG, "createChannel: New channel created")
        } else {
            GeneralLog.d(TAG, "createChannel: Existing channel reused")
        }
    }

    /**
     * Has no PendingIntent, so the middle button does nothing while buffering.
     */
    private val bufferingAction: NotificationCompat.Action
        get() {
            if (mBufferingAction == null) {
                mBufferingAction = NotificationCompat.Action(R.drawable.pm_btn_mini_buffering,
                        if (mApaMetadata != null) mApaMetadata.getString("Buffering", "Buffering") else "Buffering", null)
            }
            return mBufferingAction!!
        }
    /**
     * Sends a media button event for skipping to the next track to the media session.
     */
    private val nextAction: NotificationCompat.Action
        get() {
            if (mNextAction == null) {
                mNextAction = NotificationCompat.Action(R.drawable.ic_last_track,
                        if (mApaMetadata != null) mApaMetadata.getString("next", "Next") else "Next",
                        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_SKIP_TO_NEXT))
            }
            return mNextAction!!
        }
    private val nextDisabledAction: NotificationCompat.Action
        get() {
            if (mNextDisabledAction == null) {
                mNextDisabledAction = NotificationCompat.Action(
                        R.drawable.ic_last_track_disabled,
                        if (mApaMetadata != null) mApaMetadata.getString("next", "Next") else "Next", null)
            }
            return mNextDisabledAction!!
        }
    private val nextIntervalAction: NotificationCompat.Action
        get() {
            if (mNextIntervalAction == null) {
                mNextIntervalAction = NotificationCompat.Action(
                        R.drawable.pm_next_interval_svg,
                        if (mApaMetadata != null) mApaMetadata.getString("Fast forward", "Fast forward") else "Fast forward",
                        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_FAST_FORWARD))
            }
            return mNextIntervalAction!!
        }
    /**
     * Pause and play both send ACTION_PLAY_PAUSE, so the session toggles playback; only the icon
     * and label show the current state.
     */
    private val pauseAction: NotificationCompat.Action
        get() {
            if (mPauseAction == null) {
                mPauseAction = NotificationCompat.Action(R.drawable.ic_pause,
                        if (mApaMetadata != null) mApaMetadata.getString("Pause", "Pause") else "Pause",
                        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PLAY_PAUSE))
            }
            return mPauseAction!!
        }
    private val playAction: NotificationCompat.Action
        get() {
            if (mPlayAction == null) {
                mPlayAction = NotificationCompat.Action(R.drawable.pm_ic_play,
                        if (mApaMetadata != null) mApaMetadata.getString("Play", "Play") else "Play",
                        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PLAY_PAUSE))
            }
            return mPlayAction!!
        }
    private val prevAction: NotificationCompat.Action
        get() {
            if (mPrevAction == null) {
                mPrevAction = NotificationCompat.Action(R.drawable.ic_first_track,
                        if (mApaMetadata != null) mApaMetadata.getString("Previous", "Previous") else "Previous",
                        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS))
            }
            return mPrevAction!!
        }
    private val prevDisabledAction: NotificationCompat.Action
        get() {
            if (mPrevDisabledAction == null) {
                mPrevDisabledAction = NotificationCompat.Action(
                        R.drawable.ic_first_track_disabled,
                        if (mApaMetadata != null) mApaMetadata.getString("Previous", "Previous") else "Previous", null)
            }
            return mPrevDisabledAction!!
        }
    /**
     * Sends ACTION_REWIND; used only while an addon stream or podcast is playing.
     */
    private val prevIntervalAction: NotificationCompat.Action
        get() {
            if (mPrevIntervalAction == null) {
                mPrevIntervalAction = NotificationCompat.Action(
                        R.drawable.pm_previous_interval_svg,
                        if (mApaMetadata != null) mApaMetadata.getString("Rewind", "Rewind") else "Rewind",
                        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_REWIND))
            }
            return mPrevIntervalAction!!
        }

    /**
     * Opens DummyActivity with ACTION_MAIN. FLAG_UPDATE_CURRENT with the fixed REQUEST_CODE reuses
     * one PendingIntent across rebuilds, and FLAG_IMMUTABLE is added only on Android 12 and later.
     */
    fun createContentIntent(): PendingIntent {
        var FLAG_IMMUTABLE = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { //31
            FLAG_IMMUTABLE = PendingIntent.FLAG_IMMUTABLE
        }
        val openUI = Intent(context, DummyActivity::class.java)
        openUI.action = Intent.ACTION_MAIN
        return PendingIntent.getActivity(
                context, REQUEST_CODE, openUI, PendingIntent.FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE)
    }

    /**
     * Uses STATE_NONE, which gives a play button, and hides both skip buttons. During addon or
     * podcast playback the rewind and fast-forward buttons still appear, because that branch
     * ignores the flags.
     */
    fun getEmptyNotification(metadata: MediaMetadataCompat, token: MediaSessionCompat.Token): Notification {
        val description = metadata.description
        val showNextButton = false
        val showPreviousButton = false
        return buildNotification(token, PlaybackStateCompat.STATE_NONE, description, showNextButton, showPreviousButton).build()
    }

    /**
     * Passes the session's int state code to buildNotification; title, subtitle and large icon
     * come from the metadata description.
     */
    fun getNotification(metadata: MediaMetadataCompat,
                        state: PlaybackStateCompat,
                        token: MediaSessionCompat.Token, showNextButton: Boolean,
                        showPreviousButton: Boolean): Notification {
        val description = metadata.description
        val stateCompat = state.state
        return buildNotification(token, stateCompat, description, showNextButton, showPreviousButton).build()
    }

    /**
     * Guards createChannel, which is marked as requiring API 26.
     */
    private fun isAndroidOOrHigher(): Boolean {
        return (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.O)
    }

    companion object {
        private val TAG = PlayerNotificationManager::class.java.simpleName
        /**
         * Public id that init cancels; a notification shown under another id would not be cleared
         * by that call.
         */
        const val NOTIFICATION_ID = 687
        private const val REQUEST_CODE = 506

        /**
         * The same id is used to look up or create the channel and to build every notification.
         */
        private const val CHANNEL_ID = "com.alrarix.service.channel"
    }
}
