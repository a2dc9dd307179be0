/*
 * Base for download services built on the ExoPlayer DownloadService, responsible for building the
 * foreground notification. Subclasses supply the notification strings and the number of queued
 * downloads. The text shown depends on that count and on which download requirement is unmet. The
 * companion holds the channel, notification and job ids for tracks and podcasts, and builds the
 * PendingIntent fired when the notification is tapped.
 */
package com.alrarix.playermanager.offline

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.alrarix.common.utils.GeneralLog
import com.example.playermanager.R
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.Requirements

abstract class AbstractDownloadService(
    foregroundNotificationId: Int,
    foregroundNotificationUpdateInterval: Long,
    channelId: String,
    channelNameResourceId: Int,
    channelDescriptionResourceId: Int
) :
    DownloadService(
        foregroundNotificationId,
        foregroundNotificationUpdateInterval,
        channelId,
        channelNameResourceId,
        channelDescriptionResourceId
    ) {

    private val tag: String = javaClass.simpleName

    /**
     * Kept because the constructor argument goes only to the superclass, and
     * getForegroundNotification needs it to build on the same channel.
     */
    private var channelId: String = channelId

    /**
     * If a subclass returns null here, the title and every content text set from it are null.
     */
    abstract val notificationTexts: NotificationTexts?
    abstract val enqueuedCount: Int

    interface NotificationTexts {
        val msgTitle: String
        val msgSingleRemaining: String
        val msgMultipleRemaining: String
        val msgNoNetwork: String
        val msgLowStorage: String
        val msgDownloadCompleted: String
    }

    interface DbProvider{
        fun getEnqueuedCount(): Int
    }

    /**
     * The when below has branches only for 0 and two Requirements flags, hence the SwitchIntDef
     * suppression.
     */
    @SuppressLint("SwitchIntDef")
    override fun getForegroundNotification(
        downloads: List<Download>,
        notMetRequirements: Int
    ): Notification {
        // Auto-cancel together with setOngoing(false) lets the user dismiss the notification, and
        // a tap removes it. contentIntent is rebuilt on every build.
        val builder = NotificationCompat.Builder(this, channelId)
            .setAutoCancel(true)
            .setCategory(NotificationCompat.CATEGORY_PROGRESS)
            .setColor(ContextCompat.getColor(baseContext, R.color.colorAccent))
            .setContentIntent(contentIntent)
            .setContentTitle(notificationTexts?.msgTitle)
            .setGroup("downloads")
            .setOngoing(false)
            .setSmallIcon(R.drawable.ic_noti)
        GeneralLog.d(tag, "$enqueuedCount ${notificationTexts?.msgMultipleRemaining}")
        // notMetRequirements is a bit set, but only exact values match. NETWORK combined with
        // DEVICE_STORAGE_NOT_LOW, or any other flag, hits no branch, so the notification keeps
        // only its title.
        when (notMetRequirements) {
            // All requirements are met. With downloads present: a count of 1 shows "1 " plus
            // msgSingleRemaining, and 3 shows "3 " plus msgMultipleRemaining. An empty list shows
            // the completed message.
            0 -> {
                if (downloads.isNotEmpty()) {
                    if (enqueuedCount > 0) {
                        if( enqueuedCount == 1 )
                            builder.setContentText("$enqueuedCount ${notificationTexts?.msgSingleRemaining}")
                        else
                            builder.setContentText("$enqueuedCount ${notificationTexts?.msgMultipleRemaining}")
                    } else {
                        // Downloads are listed but nothing is queued, so no content text is set
                        // and only the indeterminate bar below appears.
                        GeneralLog.d(tag, "removing... ${downloads.size}")
                    }
                    builder.setProgress(0, 0, true)
                } else {
                    builder.setContentText(notificationTexts?.msgDownloadCompleted)
                }
            }
            Requirements.NETWORK -> {
                GeneralLog.w(tag, "NETWORK")
                builder.setContentText(notificationTexts?.msgNoNetwork)
            }
            Requirements.DEVICE_STORAGE_NOT_LOW -> {
                GeneralLog.w(tag, "DEVICE_STORAGE_NOT_LOW")
                builder.setContentText(notificationTexts?.msgLowStorage)
            }
        }
        return builder.build()
    }

    /**
     * Tracks and podcasts each get their own channel, notification id, job id and foreground
     * notification id.
     */
    companion object {
        const val CHANNEL_ID_TRACKS = "Tracks_Download"
        const val CHANNEL_ID_PODCAST = "Podcast_Download"
        const val DOWNLOAD_NOTIFICATION_REQUEST_CODE = 1206
        const val NOTIFICATION_ID_TRACK = 681
        const val NOTIFICATION_ID_PODCAST = 680

        const val JOB_ID_TRACKS = 1
        const val JOB_ID_PODCAST = 2

        const val FOREGROUND_NOTIFICATION_ID_TRACKS = 1
        const val FOREGROUND_NOTIFICATION_ID_PODCAST = 2

        /** The downloads' notification intent: it opens an activity by explicit class name inside this package. */
        @JvmStatic
        fun contentIntent(context: Context): PendingIntent {
            var intent = Intent().apply {
                component = ComponentName(
                    context.packageName,
                    "com.draralor.imk.notifications.DummyActivity"
                )
                action = Intent.ACTION_MAIN
                putExtra("requestCode", DOWNLOAD_NOTIFICATION_REQUEST_CODE)
            }

            // Apps targeting Android 12 (API 31) must state a PendingIntent's mutability, so
            // FLAG_MUTABLE is added only from that version.
            var mutFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                  PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }

            // With a fixed request code and FLAG_UPDATE_CURRENT, each call reuses one
            // PendingIntent and replaces its extras.
            return PendingIntent.getActivity(
                context,
                DOWNLOAD_NOTIFICATION_REQUEST_CODE,
                intent,
                mutFlag
            )
        }
    }

    /**
     * Uses applicationContext, and every read calls contentIntent again.
     */
    val contentIntent: PendingIntent
        get() = contentIntent(applicationContext)
}
