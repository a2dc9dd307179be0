/*
 * Posts or cancels one notification under a caller-chosen id, with a notification channel whose id
 * is derived from that same id. showNotification first ensures the channel exists on API 26 and
 * up, then builds an auto-cancelling notification and posts it. Posting again with the same id
 * replaces the earlier notification. cancel removes whatever is currently shown under that id.
 */
package com.alrarix.playermanager.offline

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Color
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.alrarix.common.utils.GeneralLog
import com.example.playermanager.R

class UtilNotification(
    private val context: Context,
    private val contentIntent: PendingIntent,
    private val titleNotification: String,
    private val contentText: String,
    private val NOTIFICATION_ID: Int
) {
    private  val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val tag = UtilNotification::class.java.simpleName
    /**
     * For example, id 681 gives channel "_Downloads_681", so tracks and podcasts (680) get
     * separate channels.
     */
    private val CHANNEL_ID = "_Downloads_$NOTIFICATION_ID"

    /**
     * Creates the channel only once; later calls reuse it, and Android keeps the first settings of
     * an existing channel.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun createChannel() {
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            val name = context.resources.getString(R.string.app_name)
            val description = context.resources.getString(R.string.app_name)
            // Low importance lets the notice appear without sound.
            val mChannel = NotificationChannel(
                CHANNEL_ID,
                name,
                NotificationManager.IMPORTANCE_LOW
            )

            mChannel.description = description
            mChannel.enableLights(true)
            mChannel.lightColor = Color.RED
            mChannel.enableVibration(true)
            // Android reads the pattern as alternating wait and vibrate durations in milliseconds,
            // starting with a wait.
            mChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)

            notificationManager.createNotificationChannel(mChannel)
            GeneralLog.d("TAG", "createChannel: New channel created")
        } else {
            GeneralLog.d("TAG", "createChannel: Existing channel reused")
        }
    }

    fun showNotification() {
        // An empty text posts nothing, so a caller cannot show a blank notice.
        if (contentText.isNotEmpty()) {
            // Channels exist only from API 26; on older versions NotificationCompat ignores the
            // channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel()
            }

            // Auto-cancel dismisses the notification when the user taps it and contentIntent
            // fires.
            val notificationBuilder = NotificationCompat
                .Builder(context, CHANNEL_ID)
                .setColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setContentTitle(titleNotification)
                .setSmallIcon(R.drawable.ic_noti)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)

            notificationBuilder.setContentText(contentText)
            notificationBuilder.build()

            // Reusing NOTIFICATION_ID replaces any notification already shown under that id
            // instead of adding a new one.
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())
        }
    }

    /**
     * Removes only the notification posted under this id; other ids are untouched.
     */
    fun cancel() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID)
        }
    }
}
