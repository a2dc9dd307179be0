/*
 * Reacts to any broadcast delivered to it, without checking the intent's action, by setting the
 * application-wide update flag to true and logging an info message.
 */
package com.draralor.imk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.application.MyApplication;

/**
 * Receiver that marks the app as updated
 *
 */

public class UpdateAppReceiver extends BroadcastReceiver{
    private static final String TAG = "UpdateAppReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        MyApplication.setUpdateApp(true);
        GeneralLog.i(TAG, "@@@Se actualiz\u00f3 la app correctamente");
    }
}
