/*
 * Turns a push message's extras into a BubbleEvent, appends it to the stored bubble list and
 * starts the bubble service with the whole list. It returns early when extras are missing or when
 * bubbles can't be shown. The new event is appended last, and that is the position the service
 * treats as the current notification.
 */
package com.alrarix.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.utils.DeviceUtil;
import com.alrarix.utils.UserDataPersistentUtility;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.events.BubbleEvent;
import com.draralor.imk.helpers.DeeplinkHelper;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;

/**
 * Receives notifications, parses into a BubbleEvent object and sends the data
 * to the service that is in charge of drawing notifications as Bubble objects
 * on screen
 */
public class FirebaseBroadcastReceiver extends BroadcastReceiver {

    private final String TAG = FirebaseBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(@NonNull Context context, Intent intent) {

        GeneralLog.d(TAG, "onReceive");
        BaseBundle extras = intent.getExtras();
        if (extras == null) {
            GeneralLog.logException(new Exception("null extras, can't continue... bye bye"));
            return;
        }

        if (!DeviceUtil.canShowBubble(context)) {
            GeneralLog.w(TAG, "can't show bubble, can't continue... bye bye");
            return;
        }

        try {

            // Link choice: the app deeplink if DeeplinkHelper accepts it, otherwise the web URL if
            // URLUtil accepts it, otherwise an empty string.
            String appLink = extras.getString("deeplink");
            String deepUrl = extras.getString("deepurl");
            String deeplinkToUse;
            String body = extras.getString("gcm.notification.body");
            String image = "";

            if (DeeplinkHelper.isValidDeeplink(context, appLink)) {
                deeplinkToUse = appLink;
            } else if (URLUtil.isValidUrl(deepUrl)) {
                deeplinkToUse = deepUrl;
            } else {
                deeplinkToUse = "";
            }

            // A missing or empty image becomes null in the event, so the service takes the
            // no-image panel.
            if (extras.getString("gcm.notification.image") != null) {
                image = extras.getString("gcm.notification.image");
            }

            String title = extras.getString("gcm.notification.title");
            BubbleEvent bubbleEvent = new BubbleEvent(title, body, deeplinkToUse, Util.isEmpty(image) ? null : image);

            UserDataPersistentUtility utility = new UserDataPersistentUtility(context);
            ArrayList<BubbleEvent> bubbleNotifications = utility.getBubbleNotifications(context);
            // There is no stored list before the first message, so a new one is started.
            if (bubbleNotifications == null) {
                bubbleNotifications = new ArrayList<>();
            }
            bubbleNotifications.add(bubbleEvent);

            Intent intentBubble = MyApplication.getBubbleIntent(context);
            // The list is attached and saved only when a bubble intent is available; without one
            // nothing is stored and the event is not kept.
            if (null != intentBubble) {
                intentBubble.putParcelableArrayListExtra("BUBBLE_NOTIFICATIONS", bubbleNotifications);
                utility.saveBubbleNotifications(context, bubbleNotifications);
                MyApplication.startBubbleService(context);
            }
        } catch (Exception e) {
            // IllegalStateException is logged as a warning and anything else as an error; both are
            // passed to logException.
            if (e instanceof IllegalStateException) {
                GeneralLog.w(TAG, "application is in a state where the service can not be started");
            } else {
                GeneralLog.e(TAG, "this is bad, something is wrong and we don't know why");
            }
            GeneralLog.logException(e);
        }
    }
}
