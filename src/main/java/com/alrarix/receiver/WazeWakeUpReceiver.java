/*
 * Connects to Waze when the Waze audio SDK's init broadcast arrives, but only if the user is
 * logged in and Waze is not already connected. If the responsive UI activity reference is dying,
 * the Apa configuration is fetched first for the stored country code, and the connection starts
 * only after that fetch succeeds. Otherwise it connects at once.
 */
package com.alrarix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.ApaManager;
import com.alrarix.utils.WazeUtils;
import com.alrarix.utils.activity.ActivityUtils;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;

/**
 * Receives broadcasts from Waze with corresponding actions.
 * Corresponding actions:
 *
 * <ul>
 *     <li>com.waze.sdk.audio.ACTION_INIT</li>
 * </ul>
 */
public class WazeWakeUpReceiver extends BroadcastReceiver {

    private static final String WAZE_INITIALIZATION_ACTION = "com.waze.sdk.audio.ACTION_INIT";

    private final String TAG = this.getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        GeneralLog.d(TAG, "intent " + intent.getAction());
        // The constant is on the left, so a null action fails the check instead of throwing.
        if (WAZE_INITIALIZATION_ACTION.equals(intent.getAction())
                && LoginRegisterReq.isLogged(context)
                && !WazeUtils.isWazeConnected()) {
            if (ActivityUtils.isDying(MyApplication.getResponsiveUIActivityReference())) {
                ApaManager.getInstance().fetch(
                        context,
                        Store.getCountryCode(context),
                        success -> WazeUtils.wazeConnect(context),
                        exception -> GeneralLog.e(TAG, "Couldn't fetch Apa", exception));
            } else {
                WazeUtils.wazeConnect(context);
            }
        }
    }
}
