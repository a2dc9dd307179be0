/*
 * Lets any code signal a notification tap through an in-process local broadcast, and lets a
 * ResponsiveUIActivity listen for it. clickNotification sends the action. registerObservable
 * builds and registers a receiver tied to the activity. onReceive then expands the player, but
 * only when player info exists and the application holds a ResponsiveUIActivity reference.
 */
package com.draralor.imk.notifications;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.helpers.PlayerInfoHelper;

public class NotificationClickReceiver extends BroadcastReceiver{

    public static String CLICK_NOTIFICATION = "click_notification";

    private ResponsiveUIActivity activity;

    public static void clickNotification(Context context){
        Intent intent = new Intent( CLICK_NOTIFICATION );
        LocalBroadcastManager.getInstance(context).sendBroadcast( intent );
    }

    /**
     * Returns null and registers nothing for any activity that is not a ResponsiveUIActivity.
     * Otherwise the receiver is registered on the application context's LocalBroadcastManager, and
     * the returned instance is what a caller would pass to unregister it.
     */
    public static NotificationClickReceiver registerObservable(Activity activity){

        if( activity instanceof ResponsiveUIActivity ){

            NotificationClickReceiver notificationClickReceiver = new NotificationClickReceiver();
            notificationClickReceiver.activity = (ResponsiveUIActivity) activity;

            LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(notificationClickReceiver, new IntentFilter( CLICK_NOTIFICATION ));

            return notificationClickReceiver;
        }

        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent){

        if( activity != null ){

            // The stored activity serves only as the context for PlayerInfoHelper. expandPlayer is
            // called on the application's reference, which need not be the stored instance.
            if( PlayerInfoHelper.get(activity).hasInfo() && MyApplication.getResponsiveUIActivityReference() != null ){
                MyApplication.getResponsiveUIActivityReference().expandPlayer();
            }

        }
    }

}
